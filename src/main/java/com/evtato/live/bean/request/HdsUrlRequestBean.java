/*
 * Builds the hds/url request URI from the live API host, the pv code, the json format and the
 * target.
 */
package com.evtato.live.bean.request;

import com.evtato.live.core.Preference;

import java.net.URI;

public class HdsUrlRequestBean extends BaseRequestBean {

    private static final long serialVersionUID = 2692272788081221394L;

    private String pvCode;
    private String target;

    public void setPvCode(String pvCode) {
        this.pvCode = pvCode;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public URI getRequestURI() {
        String host = Preference.getLiveAPI();
        // Example: host "h/", pvCode "p" and target "t" give "h/hds/url/p/json/t". An unset field
        // is formatted as "null".
        String uri = String.format("%shds/url/%s/%s/%s", host,  this.pvCode, FORMAT, this.target);
        return URI.create(uri);
    }
}
