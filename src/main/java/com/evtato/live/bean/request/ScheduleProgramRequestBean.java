/*
 * Builds the schedule/program request URI from the live API host, the code and the bchid, ending
 * with the json format.
 */
package com.evtato.live.bean.request;

import com.evtato.live.core.Preference;

import java.net.URI;

public class ScheduleProgramRequestBean extends BaseRequestBean {

	private static final long serialVersionUID = 4814593511343814029L;

	private String code;
	private String bchid;

	public void setCode(String code) {
		this.code = code;
	}

	public void setBchid(String bchid) {
		this.bchid = bchid;
	}

	@Override
	public URI getRequestURI() {
        String host = Preference.getLiveAPI();
        // Example: host "h/", code "c" and bchid "b" give "h/schedule/program/c/b/json".
        String uri = String.format("%sschedule/program/%s/%s/%s", host, this.code, this.bchid, FORMAT);
		return URI.create(uri);
	}
}
