/*
 * Checked exception carrying the HTTP status code of a response that was not parsed.
 */
package com.evtato.live.exception;

import java.io.Serializable;

/**
 * HTTPクライアント通信時に例外が発生したら
 * 
 *
 */
public class HttpException extends Exception implements Serializable {

	private static final long serialVersionUID = -4744429254219424170L;
	private int statusCode;
	
	public int getStatusCode() {
		return statusCode;
	}
	
	@SuppressWarnings("unused")
	private HttpException() {
	}
	
	/**
	 * statusCode is the HTTP status that caused the failure.
	 */
	public HttpException(String msg,int statusCode) {
		super(msg);
		this.statusCode=statusCode;
	}
}
