/*
 * Live API response that carries one viewer id string in uid, next to the inherited error
 * attribute.
 */
package com.evtato.live.bean.response;

/**
 * A new viewer id.
 */
public class PingUidResponseBean extends BaseResponseBean {

    private static final long serialVersionUID = -1475093922648327130L;

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
