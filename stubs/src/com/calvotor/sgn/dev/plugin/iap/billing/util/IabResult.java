/*
 * Stand-in for the in-app billing client's result: a response code and a message.
 */
package com.calvotor.sgn.dev.plugin.iap.billing.util;

public class IabResult {
    private final int mResponse;
    private final String mMessage;

    /**
     * The client puts the response's description in the message; this stub puts the bare number.
     */
    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message + " (response: " + response + ")";
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String toString() {
        return "IabResult: " + mMessage;
    }
}
