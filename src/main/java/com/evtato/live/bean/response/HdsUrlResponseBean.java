/*
 * Holds two strings, hls and hds, each exposed by a getter and setter. The fields are returned
 * exactly as stored.
 */
package com.evtato.live.bean.response;

public class HdsUrlResponseBean extends BaseResponseBean {

    private static final long serialVersionUID = -6968644124490004755L;

    private String hls;
    private String hds;

    public String getHls() {
        return hls;
    }

    public void setHls(String hls) {
        this.hls = hls;
    }

    public String getHds() {
        return hds;
    }

    public void setHds(String hds) {
        this.hds = hds;
    }
}
