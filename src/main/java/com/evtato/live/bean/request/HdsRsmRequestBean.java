/*
 * Builds the hds/rsm request URI from the live API host, the rsm code, the rsm sequence, the json
 * format and the target, in that order.
 */
package com.evtato.live.bean.request;

import com.evtato.live.core.Preference;

import java.net.URI;

public class HdsRsmRequestBean extends BaseRequestBean {

    private static final long serialVersionUID = 2692272788081221394L;

    private String rsmCode;
    private String rsmSq;
    private String target;

    public void setRsmCode(String rsmCode) {
        this.rsmCode = rsmCode;
    }

    public void setRsmSq(String rsmSq) {
        this.rsmSq = rsmSq;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public URI getRequestURI() {
        String host = Preference.getLiveAPI();
        // Example: host "h/", rsmCode "c", rsmSq "1" and target "t" give "h/hds/rsm/c/1/json/t".
        // Any field left unset appears as "null" in the path.
        String uri = String.format("%shds/rsm/%s/%s/%s/%s", host, this.rsmCode, this.rsmSq, FORMAT, this.target);
        return URI.create(uri);
    }
}
