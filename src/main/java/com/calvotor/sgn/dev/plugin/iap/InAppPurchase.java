/*
 * Wraps IabHelper-based Google Play billing in a process-wide singleton registered for the host
 * activity's create, resume and activity-result hooks. Setup builds the helper from the app's
 * public key, creates a map of purchases keyed by developer payload and a queue of purchases to
 * consume, and starts a thread that consumes queued purchases one at a time. getItemDetails
 * queries inventory and reports names and prices as URL-encoded JSON. A finished purchase joins
 * the map, consumePurchase queues it, and the consume listener removes it.
 */
package com.calvotor.sgn.dev.plugin.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvotor.sgn.dev.plugin.CallbackHandleActivityResult;
import com.calvotor.sgn.dev.plugin.CallbackOnCreate;
import com.calvotor.sgn.dev.plugin.CallbackOnResume;
import com.calvotor.sgn.dev.plugin.DefinitionFactoryInterface;
import com.calvotor.sgn.dev.plugin.FrameworkHook;
import com.calvotor.sgn.dev.plugin.debug.DebugLog;
import com.calvotor.sgn.dev.plugin.iap.billing.util.Base64;
import com.calvotor.sgn.dev.plugin.iap.billing.util.IabHelper;
import com.calvotor.sgn.dev.plugin.iap.billing.util.IabResult;
import com.calvotor.sgn.dev.plugin.iap.billing.util.Inventory;
import com.calvotor.sgn.dev.plugin.iap.billing.util.Purchase;
import com.calvotor.sgn.dev.plugin.iap.billing.util.SkuDetails;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InAppPurchase implements CallbackOnCreate, CallbackOnResume, CallbackHandleActivityResult
{
	private IAPCallbackInterface mCallback;	
	/** debug tag */
	private static String TAG = "IAPPlugin";
	
	private Activity mActivity;
	private Context mContext;
	
	private String mUnityObserver;
	/**
	 * Null until Create and again after Destroy.
	 */
	private static InAppPurchase m_instance = null;

	private IAPDefinitionInterface mDefinition;
	
    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;
    
    private IabHelper mHelper;
	
	private String mSku;
	private String mPayloadContents;
	private boolean canPayment;
	private List<String> mPid_list = new ArrayList<String>();
	
	/**
	 * Insertion order fixes the index order used by getPurchaseID; it is created only by
	 * IabHelperSetup, so the accessors that read it need setup to have run.
	 */
	private Map<String, Purchase> mPurchase;
	/**
	 * Purchases waiting to be consumed; consumePurchase appends and the consumer thread takes from
	 * the front, both while holding this list's lock.
	 */
	private List<Purchase> m_purchase_list;
	/**
	 * Pause in milliseconds between consumer passes; each pass consumes at most one purchase, so
	 * with 1000 three queued purchases drain in about three seconds.
	 */
	private int purchase_polling_period = 1000;
	private boolean m_consume_sync_terminate = false;
	private Boolean m_consume_sync_started = false;
	 
	/**
	 * Returns the existing instance if there is one, ignoring frmHook in that case.
	 */
	public static InAppPurchase Create(FrameworkHook frmHook)
	{
		if(m_instance == null)
			m_instance = new InAppPurchase(frmHook);
		return m_instance;
	}

	/**
	 * Disposes the helper and clears the singleton, so the next Create builds a fresh instance and
	 * registers its hooks again.
	 */
	public static void Destroy()
	{
		if(m_instance != null)
		{
			m_instance.dispose();
		}
		m_instance = null;
	}
	
	public static InAppPurchase Instance()
	{
		return m_instance;
	}	
	
	/**
	 * Activity and definitions come from frmHook, while hook registration goes through
	 * FrameworkHook.Instance().
	 */
	private InAppPurchase(FrameworkHook frmHook)
	{
		mActivity = frmHook.getActivity();
		mContext = mActivity.getApplicationContext();
		mDefinition = frmHook.getDefinitionFactory().getIAPDefinition();
		mCallback = frmHook.getDefinitionFactory().getIAPCallback();
		FrameworkHook.Instance().
    		addCallbackOnCreate(this).
    		addCallbackOnResume(this).
    		addCallbackHandleActivityResult(this);
	}

	/**
	 * The started flag keeps a second call from launching another consumer thread.
	 */
	private void StartConsumeASyncOperation() {
		synchronized(m_consume_sync_started) {
			if(!m_consume_sync_started) {
				m_consume_sync_started = true;
				new Thread( new Runnable() {
					@Override
					public void run() {
						do {
							synchronized(m_purchase_list) {
								// If consumeAsync throws IllegalStateException, the remove is
								// skipped and the same purchase is retried on the next pass.
								try {
									if(m_purchase_list.size()>0){
										final Purchase _purchase = m_purchase_list.get(0);
										mHelper.consumeAsync(_purchase, mOnConsumeFinishedListener);
										m_purchase_list.remove(0);
										DebugLog.d(TAG,"Consume: "+_purchase.getDeveloperPayload());
									}
								} 
								catch (IllegalStateException e){}
							}
							// Sleeping outside the list lock lets consumePurchase add entries
							// between passes.
							try {Thread.sleep(purchase_polling_period);} catch (InterruptedException e) {}
						} while(!m_consume_sync_terminate);
						m_consume_sync_started = false;
					}
				}).start();
			}
		}
	}
	
	// Create various listeners and call back functions
    private void IabHelperSetup(String Publickey) {
        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(mContext, Publickey);
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // A failed setup is only logged; canPayment stays false since only the inventory
                // listener sets it.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }
            }
        });

        // Each setup replaces the map and queue, discarding earlier entries; the queue must exist
        // before the consumer thread starts because the thread locks on it.
        mPurchase = new LinkedHashMap<String, Purchase>();
        m_purchase_list = new ArrayList<Purchase>();
        m_purchase_list.clear();
        StartConsumeASyncOperation();        
    }
	
	
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
       // Both outcomes report mPayloadContents, the payload stored by the latest StartPurchase,
       // rather than the purchase's own payload.
       public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            DebugLog.d(TAG,"Purchase finished: " + result + ", purchase: " + purchase);

            if (result.isFailure()) {
				mCallback.onPurchaseFailure(mPayloadContents);		// 支払い失敗。他の理由も全部ここに集まる。
                return;
            }           
            DebugLog.d(TAG,"Purchase successful.");
            DebugLog.d(TAG,"Json: " + purchase.getOriginalJson());
            try {
				mCallback.onPurchaseSuccess(mPayloadContents);		// 支払い成功
				mPurchase.put(mPayloadContents, purchase);
			}
            catch(Exception e) {};
		}
	};
   
    IabHelper.OnConsumeFinishedListener mOnConsumeFinishedListener =
        new IabHelper.OnConsumeFinishedListener() {
                    
        // Removes the purchase from the map by its payload whatever the result, so getPurchaseNum
        // counts it until this runs.
        public void onConsumeFinished(Purchase purchase, IabResult result) {           	
            // Haven't verify result, always succeed.
        	
        	String payload = purchase.getDeveloperPayload();
			mPurchase.remove(payload);
		}
	};        
	
    public IAPCallbackInterface getCallback() {
		return mCallback;
	}
    
	public void onCreate(Activity activity, DefinitionFactoryInterface defFactory) {
		DebugLog.d(TAG,"@onCreate");
		// Payment stays unavailable until an inventory query succeeds; an empty key skips setup
		// and leaves mHelper null.
		canPayment = false;
		String publicKey = mDefinition.getBase64EncodedPublicKey();
		if( publicKey.length() > 0 ) {
			IabHelperSetup(publicKey);	
			DebugLog.d(TAG,"key:"+publicKey);
		}
	}

	public void onResume() {
		DebugLog.d(TAG,"@onResume");
		getUserData();
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.d(TAG,"@handleActivityResult");
		boolean res = false;
    	try { 
   			// When mHelper is null the exception is caught and false is returned.
   			res = mHelper.handleActivityResult(requestCode, resultCode, data);
   		} catch(Exception e){};
    	return res;
	}
    
	public void IabSetup() {
		DebugLog.d(TAG,"@IabSetup");
		// Builds the helper only once, so repeated calls do not restart setup or replace the
		// purchase map.
		if(mHelper==null) {
      		String pubkey = mDefinition.getBase64EncodedPublicKey();
	   		if( pubkey.length() > 0 ) {
				IabHelperSetup(pubkey);
	   		}
	   	}
	}

    // We're being destroyed. It's important to dispose of the helper here!
    private void dispose() {
        // very important:
        DebugLog.d(TAG,"Destroying helper.");
        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
    }
	
	public static void getUserData() {
	
	}
	
	public void setRecieverClass(String observer_class)
	{
        mUnityObserver = observer_class;
		DebugLog.d(TAG,"Observer name = " + mUnityObserver);
	}
	
    public boolean canMakePayments() {
        return canPayment;
    }
    
	/**
	 * Splits on commas without trimming: "a, b" gives "a" and " b". A query exception is swallowed
	 * and no product list is reported.
	 */
	public void getItemDetails(final String pid_lists) {
		DebugLog.d(TAG,"pid_lists: "+pid_lists);
	    // A list with valid product IDs.
	    mPid_list.clear();
	    String pid_array[] = pid_lists.split(",");
	    for (String pid : pid_array) {
            mPid_list.add(pid);
        }
	    // Query item details.
	    
	    try { 
    		mHelper.queryInventoryAsync(true, mPid_list, mGotInventoryListener);
    	} catch(Exception e){};

    	// InApp products and price restored in Callback.
	}
	
		
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            DebugLog.d(TAG,"Query inventory finished.");
			
			JSONObject json_root;
			JSONArray  jarray;
			
			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}
			DebugLog.d(TAG,"Query inventory was successful.");
			
			// Obtain purchased items
			List<Purchase> purchase_list = inventory.getAllPurchases();
			if(purchase_list != null){
				for (final Purchase p : purchase_list ) {
					DebugLog.d(TAG,p.getSku()+" owned. tid:"+p.getDeveloperPayload());
				
					// Owned purchases are keyed by payload, so two purchases with the same payload
					// keep only the later one.
					mPurchase.put(p.getDeveloperPayload(), p);
				}
			}			
			// Obtain price and names
			json_root	= new JSONObject();
			jarray		= new JSONArray();
			try {
				json_root.put("detail", jarray);
				// Products follow the requested order and unknown IDs are skipped; before encoding
				// the result looks like {"detail":[{"product_id":...,"name":...,"price":...}]}.
				for( final String sku : mPid_list )
				{
					SkuDetails detail = inventory.getSkuDetails(sku);
					if(detail!=null)
					{
						DebugLog.d(TAG,detail.getSku()+":"+detail.getTitle()+":"+detail.getPrice());
						JSONObject jo = new JSONObject();
						jo.put("product_id", detail.getSku());
						jo.put("name", detail.getTitle());
						jo.put("price", detail.getPrice());
						jarray.put(jo);
					}
					else
					{
						DebugLog.d(TAG,sku+" not found.");
					}
				}
			
				final String json_enc_str = URLEncoder.encode(json_root.toString(), "UTF-8");
				DebugLog.d(TAG,"itemlist: "+ json_enc_str);
				mCallback.onUpdatedProductList(json_enc_str);
				canPayment = true;
			} catch(Exception e){};

        }
    };    

	/**
	 * True means only that the flow was launched; the outcome arrives through
	 * mPurchaseFinishedListener once the activity result reaches handleActivityResult.
	 */
	public boolean StartPurchase(String sku, String payloadContents) {
        mSku = sku;
        mPayloadContents = payloadContents;

        
    	DebugLog.d(TAG,"StartPurchase: "+sku+" "+payloadContents);        
		boolean res = false;
		try { 
			mHelper.launchPurchaseFlow(mActivity, sku, RC_REQUEST, 
				mPurchaseFinishedListener, payloadContents);
			res = true;
		} catch(Exception e){};
		return res;
	}
	
	public int getPurchaseNum() {
		return mPurchase.size();
	}
	
	/**
	 * Copies the keys on every call; with two purchases, index 1 returns the second payload and
	 * index 2 returns an empty string.
	 */
	public String getPurchaseID(final int index) {
		List<String> purchaseKeys = new ArrayList<String>(mPurchase.keySet());
		if( index >= 0 && index < purchaseKeys.size() ){
			return purchaseKeys.get(index);
		}
		return "";
	}
	
	/**
	 * Returns null for an unknown tid or on any exception; otherwise Base64-encodes the original
	 * JSON and signature, adds the product ID, and URL-encodes the resulting JSON.
	 */
	public String getTransactionString(final String tid) {
		String res_str = null;
		Purchase purchase = mPurchase.get(tid);
		if( purchase != null ) {
		    JSONObject json_root = new JSONObject();
			try {
				final String enc_data = Base64.encode(purchase.getOriginalJson().getBytes());
				final String enc_sign = Base64.encode(purchase.getSignature().getBytes());
				json_root.put("data", enc_data);
				json_root.put("signature", enc_sign);
				json_root.put("product_id", purchase.getSku());
				res_str = URLEncoder.encode(json_root.toString(), "UTF-8");
			} catch(Exception e){};
		}
		return res_str;
	}
	
	/**
	 * Only queues the purchase, which stays in the map until the consume listener runs; an unknown
	 * tid or missing helper returns false, and repeated calls queue it again.
	 */
	public boolean consumePurchase(String tid)
	{
		if( mHelper != null && mActivity != null ) {
			final Purchase purchase = mPurchase.get(tid);
			if( purchase != null ) {
				synchronized(m_purchase_list) {
					DebugLog.d(TAG,"Add: "+purchase.getDeveloperPayload());
					m_purchase_list.add(purchase);
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Consumes directly instead of through the queue; the first exception ends the loop and leaves
	 * the remaining purchases unconsumed.
	 */
	public void consumePurchaseAll() {
		for( final Map.Entry<String, Purchase> entry : mPurchase.entrySet() )
		{
			final Purchase purchase = entry.getValue();
			try {
				mHelper.consumeAsync(purchase, mOnConsumeFinishedListener);
			} catch(Exception e) {return;};
		}
	}

    private void alert(String message) {
		DebugLog.w(TAG, message);
    }
    
	private void complain(String message) {
      	alert("Error: " + message);
    }
    
}
