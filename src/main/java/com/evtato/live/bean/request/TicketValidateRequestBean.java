/*
 * Builds the ticket/validate request URI from pid and token. Unlike the other requests, it uses
 * the Dome API host.
 */
package com.evtato.live.bean.request;

import com.evtato.live.core.Preference;

import java.net.URI;

public class TicketValidateRequestBean extends BaseRequestBean {

	private static final long serialVersionUID = 6353142907724402026L;

	private String pid;
	private String token;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public URI getRequestURI() {
        String host = Preference.getDomeAPI();
        // Example: host "d/", pid "1" and token "k" give "d/ticket/validate/1/k/json".
        String uri = String.format("%sticket/validate/%s/%s/%s", host, this.pid, this.token, FORMAT);
		return URI.create(uri);
	}
}
