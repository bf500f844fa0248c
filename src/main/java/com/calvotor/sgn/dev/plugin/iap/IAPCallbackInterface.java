package com.calvotor.sgn.dev.plugin.iap;

/**
 * Each method receives plain strings, so implementations can pass them to another runtime
 * unchanged.
 */
public interface IAPCallbackInterface
{
	/**
	 * Gets called once ItemDetails are returned by Google Play.
	 */    
    public void onUpdatedProductList(String itemlist);
    
    /**
     * Purchase completed.
     */     
    public void onPurchaseSuccess(String payloadContents);

    /**
     * Purchase failed.
     */
    public void onPurchaseFailure(String payloadContents);
}
