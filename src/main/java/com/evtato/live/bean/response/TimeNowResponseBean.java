package com.evtato.live.bean.response;

/**
 * Server time: timestamp is the text of epoch seconds.
 */
public class TimeNowResponseBean extends BaseResponseBean {

    private static final long serialVersionUID = 5870925514226405983L;

    /**
     * Text, not a number. A blank or non-numeric value is not rejected here.
     */
    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
