/*
 * Forwards in-app-purchase results to Unity scripts: setRecieverClass records a target game object
 * name and one method name per event, and each callback passes its string argument to
 * UnityPlayer.UnitySendMessage with those names. The fields start null, so receivers have to be
 * set before any callback fires.
 */
package com.calvotor.sgn.dev.plugin.pref;

import com.calvotor.sgn.dev.plugin.debug.DebugLog;
import com.calvotor.sgn.dev.plugin.iap.IAPCallbackInterface;
import com.unity3d.player.UnityPlayer;

/**
 * Unity連携のIAPコールバック.
 */

public class IAPCallbackUnity implements IAPCallbackInterface {
    private static String TAG = "Unity:IAP";
	/**
	 * Name of the Unity game object that receives every message; the mCb fields hold the method
	 * names invoked on it.
	 */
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
		// itemlist is passed through unchanged as the message argument.
		UnityPlayer.UnitySendMessage(mUnityObserver, mCbUpdateProductList, itemlist);	
	}

	@Override
	public void onPurchaseSuccess(String payloadContents) {
		UnityPlayer.UnitySendMessage(mUnityObserver, mCbPurchaseSuccess, payloadContents);
	}

	@Override
	public void onPurchaseFailure(String payloadContents) {
		UnityPlayer.UnitySendMessage(mUnityObserver, mCbPurchaseFailure, payloadContents);
	}
}
