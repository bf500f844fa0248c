/*
 * Builds the ping/in request URI from the live API host, pid and uid. Here the json format comes
 * last rather than before a target.
 */
package com.evtato.live.bean.request;

import com.evtato.live.core.Preference;

import java.net.URI;

public class PingInRequestBean extends BaseRequestBean {

	private static final long serialVersionUID = -1538240892453317349L;
	private String pid;
	private String uid;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public URI getRequestURI() {
        String host = Preference.getLiveAPI();
        // Example: host "h/", pid "1" and uid "u" give "h/ping/in/1/u/json".
        String uri = String.format("%sping/in/%s/%s/%s", host, this.pid, this.uid, FORMAT);
		return URI.create(uri);
	}
}
