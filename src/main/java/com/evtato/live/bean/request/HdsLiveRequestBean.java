/*
 * Builds the hds/live request URI from the live API host, the stream, the json format and the
 * target.
 */
package com.evtato.live.bean.request;

import com.evtato.live.core.Preference;

import java.net.URI;

public class HdsLiveRequestBean extends BaseRequestBean {

    private static final long serialVersionUID = 7885052185066459330L;

    private String stream;
    private String target;

    public void setStream(String stream) {
        this.stream = stream;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public URI getRequestURI() {
        String host = Preference.getLiveAPI();
        // Example: host "h/", stream "s" and target "t" give "h/hds/live/s/json/t". The host is
        // joined without a separator, and an unset field is formatted as "null".
        String uri = String.format("%shds/live/%s/%s/%s", host, this.stream, FORMAT, this.target);
        return URI.create(uri);
    }
}
