/*
 * Stand-in for the in-app billing client's inventory: owned purchases and product details.
 */
package com.calvotor.sgn.dev.plugin.iap.billing.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> mSkuMap = new LinkedHashMap<String, SkuDetails>();
    private final List<Purchase> mPurchases = new ArrayList<Purchase>();

    void addSkuDetails(SkuDetails d) {
        mSkuMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        mPurchases.add(p);
    }

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchases);
    }
}
