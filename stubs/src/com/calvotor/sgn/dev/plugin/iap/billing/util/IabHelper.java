/*
 * Stand-in for the Google Play in-app billing client (the billing service is not rebuilt). It
 * answers unpaid: no owned purchases and every purchase flow fails. Product details come from the
 * product table that a test or the example fills with putProduct; only a test's own call to
 * setPaid(true) makes the purchase flow succeed.
 */
package com.calvotor.sgn.dev.plugin.iap.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    private static final String TAG = "IabHelper";
    private static final Map<String, SkuDetails> s_products = new LinkedHashMap<String, SkuDetails>();
    private static boolean s_paid = false;

    public interface OnIabSetupFinishedListener {
        public void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        public void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        public void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        public void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** Adds a product to the store's table. */
    public static synchronized void putProduct(String sku, String title, String price) {
        s_products.put(sku, new SkuDetails(sku, title, price));
    }

    /** Whether the account pays; false unless a test says otherwise. */
    public static synchronized void setPaid(boolean paid) {
        s_paid = paid;
    }

    private final Context mContext;
    private final List<Purchase> mOwned = new ArrayList<Purchase>();
    private boolean mDebugLog = false;
    private boolean mSetupDone = false;
    private boolean mDisposed = false;

    /**
     * The public key is ignored here, while the real helper keeps it to verify purchase
     * signatures; this stub verifies nothing.
     */
    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    private void logDebug(String msg) {
        if (mDebugLog) Log.d(TAG, msg);
    }

    private void checkSetupDone(String operation) {
        if (mDisposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot perform " + operation);
        if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }

    /** The asynchronous calls answer later on the main thread, as the store's client does. */
    private void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        if (mDisposed) throw new IllegalStateException("IabHelper was disposed of.");
        logDebug("Starting in-app billing setup for " + mContext.getPackageName());
        // Setup ends synchronously, calling the listener before startSetup returns, whereas the
        // real helper binds the billing service and answers later; a second setup call is not
        // refused here either.
        mSetupDone = true;
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        }
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        final Inventory inv = new Inventory();
        synchronized (this) {
            for (Purchase p : mOwned) inv.addPurchase(p);
        }
        if (querySkuDetails && moreSkus != null) {
            synchronized (IabHelper.class) {
                for (String sku : moreSkus) {
                    SkuDetails d = s_products.get(sku);
                    if (d != null) inv.addSkuDetails(d);
                }
            }
        }
        post(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        checkSetupDone("launchPurchaseFlow");
        logDebug("Purchase flow: " + sku + " request " + requestCode);
        boolean paid;
        synchronized (IabHelper.class) {
            paid = s_paid;
        }
        // The purchase answers at once within this call, with no activity started, unlike the real
        // helper, which opens the store's purchase screen and answers through
        // handleActivityResult.
        if (!paid) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Payment declined"), null);
            return;
        }
        Purchase purchase = new Purchase(sku, extraData, mContext.getPackageName(), System.currentTimeMillis());
        synchronized (this) {
            mOwned.add(purchase);
        }
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
    }

    /** The stand-in's flow ends without an activity result, so none is ever claimed here. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetupDone("consume");
        final boolean owned;
        synchronized (this) {
            owned = mOwned.remove(purchase);
        }
        post(new Runnable() {
            public void run() {
                listener.onConsumeFinished(purchase, owned
                        ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                        : new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Item not owned: " + purchase.getSku()));
            }
        });
    }

    /**
     * Only flags change; the real helper also unbinds the billing service here.
     */
    public void dispose() {
        mSetupDone = false;
        mDisposed = true;
    }
}
