/*
 * Base bean for the live API responses. Each subclass adds its own fields, and all of them share
 * an error attribute that holds a numeric code and a message.
 */
package com.evtato.live.bean.response;

import com.evtato.live.bean.BaseBean;

/**
 * Base of the live API responses: error is present only when the call failed.
 */
public class BaseResponseBean implements BaseBean {

    private static final long serialVersionUID = 2290475183370938518L;

    private ErrorAttr error;

    public ErrorAttr getError() {
        return error;
    }

    public void setError(ErrorAttr error) {
        this.error = error;
    }

    /** errorアトリビュート */
    public static class ErrorAttr {
        /**
         * A primitive int, so it reads 0 until a code is set.
         */
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
