/*
 * Holds two strings, hls and hds, each with a plain getter and setter, so a bean-based decoder can
 * fill them by property name.
 */
package com.evtato.live.bean.response;

public class HdsLiveResponseBean extends BaseResponseBean {

    private static final long serialVersionUID = 4115609703679918823L;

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
