/*
 * Checked exception that carries an HTTP status code alongside its message; getStatusCode reads
 * back the code given to the constructor.
 */
package com.evtato.exception;

import java.io.Serializable;

public class HttpException extends Exception implements Serializable{

	private static final long serialVersionUID = -4744429254219424170L;
	
	private int statusCode;
	
	public int getStatusCode(){
		return statusCode;
	}

	/**
	 * Private, so every instance must be built with both a message and a status code.
	 */
	private HttpException(){
		
	}
	
	/**
	 * コンストラクタ
	 * エラーメッセージを指定して生成します。
	 * @param msg エラーメッセージ
	 * @param statusCode エラーのステータスコード
	 */
	public HttpException(final String msg,final int statusCode){
		super(msg);
		this.statusCode = statusCode;
	}	
}
