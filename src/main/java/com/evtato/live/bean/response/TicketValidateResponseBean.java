package com.evtato.live.bean.response;

/**
 * Dome ticket check: status is "valid" or "invalid".
 */
public class TicketValidateResponseBean extends BaseResponseBean {

    private static final long serialVersionUID = -3320412695061128814L;

    /**
     * Kept as text. A value other than valid or invalid is not rejected here.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
