/*
 * Stand-in for the in-app billing client's product details, one row of the stand-in's table.
 */
package com.calvotor.sgn.dev.plugin.iap.billing.util;

public class SkuDetails {
    private final String mSku;
    private final String mTitle;
    private final String mPrice;

    SkuDetails(String sku, String title, String price) {
        mSku = sku;
        mTitle = title;
        mPrice = price;
    }

    public String getSku() { return mSku; }
    public String getTitle() { return mTitle; }
    public String getPrice() { return mPrice; }
}
