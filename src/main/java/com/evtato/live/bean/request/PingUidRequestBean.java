/*
 * Builds the parameterless ping/uid request URI, which is just the live API host, "ping/uid/" and
 * the json format.
 */
package com.evtato.live.bean.request;

import com.evtato.live.core.Preference;

import java.net.URI;

public class PingUidRequestBean extends BaseRequestBean {

	private static final long serialVersionUID = -447682870200135168L;

	@Override
	public URI getRequestURI() {
        String host = Preference.getLiveAPI();
        String uri = String.format("%sping/uid/%s", host, FORMAT);
		return URI.create(uri);
	}
}
