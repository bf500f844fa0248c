/*
 * Forwards billing results to a Unity scene object: setRecieverClass stores the object name and
 * the method names to call, and each callback hands its string argument to
 * UnityPlayer.UnitySendMessage. Those names start null, so setRecieverClass has to run before any
 * result arrives.
 */
package com.calvotor.sgn.dev.plugin.iap;

import com.calvotor.sgn.dev.plugin.debug.DebugLog;
import com.unity3d.player.UnityPlayer;

public class IAPCallbackUnity implements IAPCallbackInterface
{
    /** debug tag */
    private static String TAG = "Unity:IAP";
    private String mUnityObserver;
    private String mCbUpdateProductList;
    private String mCbPurchaseSuccess;
    private String mCbPurchaseFailure;
    private String mCbPurchaseRestore;
    private String mCbPurchaseDeferred;

    public void setRecieverClass(String observer_class, String cbUpdateProductList, String cbPurchaseSuccess, String cbPurchaseFailure, String cbPurchaseRestore, String cbPurchaseDeferred) {
        mUnityObserver = observer_class;
        mCbUpdateProductList = cbUpdateProductList;
        mCbPurchaseSuccess = cbPurchaseSuccess;
        mCbPurchaseFailure = cbPurchaseFailure;
        mCbPurchaseRestore = cbPurchaseRestore;
        mCbPurchaseDeferred = cbPurchaseDeferred;
        DebugLog.d(TAG, "Observer name = " + mUnityObserver);
    }

    @Override
    public void onUpdatedProductList(String itemlist) {
    	// The list is passed unchanged, so Unity receives the URL-encoded JSON built by
    	// InAppPurchase.
    	UnityPlayer.UnitySendMessage(mUnityObserver, mCbUpdateProductList, itemlist);
	}
	
    public void onPurchaseSuccess(String payloadContents) {
		UnityPlayer.UnitySendMessage(mUnityObserver, mCbPurchaseSuccess, payloadContents);
	}
	
    /**
     * Receives the payload from the last StartPurchase call, whatever the failure reason.
     */
    public void onPurchaseFailure(String payloadContents) {
		UnityPlayer.UnitySendMessage(mUnityObserver, mCbPurchaseFailure, payloadContents);
	}
}
