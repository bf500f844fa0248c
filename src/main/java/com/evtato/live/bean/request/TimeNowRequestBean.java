/*
 * Builds the parameterless time/now request URI: the live API host, "time/now/" and the json
 * format.
 */
package com.evtato.live.bean.request;

import com.evtato.live.core.Preference;

import java.net.URI;

public class TimeNowRequestBean extends BaseRequestBean {

	private static final long serialVersionUID = 1478212601588736616L;

	@Override
	public URI getRequestURI() {
        String host = Preference.getLiveAPI();
        String uri = String.format("%stime/now/%s", host, FORMAT);
		return URI.create(uri);
	}
}
