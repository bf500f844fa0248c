package com.evtato.live.bean.response;

/**
 * Viewer ping; only the base response members are carried.
 */
public class PingInResponseBean extends BaseResponseBean {

    /**
     * No members of its own, so only error can be read from the reply.
     */
    private static final long serialVersionUID = 8623490172551804307L;

}
