/*
 * Stand-in for the in-app billing client's purchase record. The signature is the Base64 of the
 * SHA-256 digest of the original JSON, since the store's signing key does not exist here.
 */
package com.calvotor.sgn.dev.plugin.iap.billing.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String mSku;
    private final String mDeveloperPayload;
    private final String mOriginalJson;
    private final String mSignature;

    Purchase(String sku, String developerPayload, String packageName, long purchaseTime) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
        try {
            // Unlike the store's purchase JSON, this one has no orderId, purchaseState or
            // purchaseToken.
            mOriginalJson = new JSONObject()
                    .put("packageName", packageName)
                    .put("productId", sku)
                    .put("purchaseTime", purchaseTime)
                    .put("developerPayload", developerPayload)
                    .toString();
            mSignature = Base64.encode(MessageDigest.getInstance("SHA-256").digest(mOriginalJson.getBytes(StandardCharsets.UTF_8)));
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSku() { return mSku; }
    public String getDeveloperPayload() { return mDeveloperPayload; }
    public String getOriginalJson() { return mOriginalJson; }
    public String getSignature() { return mSignature; }

    public String toString() {
        return "PurchaseInfo:" + mOriginalJson;
    }
}
