/*
 * Unity native activity that ties several SDK singletons into the Android lifecycle. The
 * constructor creates the FrameworkHook instance, and onCreate later builds the purchase, Pnote,
 * Atom and BundleVersion singletons on it. Lifecycle events, intents with extras and activity
 * results are then passed on to that hook. Two public methods, called from Unity, post SDK work to
 * the UI thread.
 */
package com.calvotor.sgn.dev.sampleapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calvotor.sgn.dev.plugin.FrameworkHook;
import com.calvotor.sgn.dev.plugin.application.BundleVersion;
import com.calvotor.sgn.dev.plugin.atom.AtomHandler;
import com.calvotor.sgn.dev.plugin.bchplayer.BchPlayerHandler;
import com.calvotor.sgn.dev.plugin.debug.DebugLog;
import com.calvotor.sgn.dev.plugin.iap.InAppPurchase;
import com.calvotor.sgn.dev.plugin.pnote.PnoteHandler;
import com.calvotor.sgn.dev.plugin.pref.DebugLogDefinition;
import com.calvotor.sgn.dev.plugin.pref.DefinitionFactory;
import com.unity3d.player.UnityPlayerNativeActivity;

public class SampleAppActivity extends UnityPlayerNativeActivity {
    private static String TAG = "UnityActivity";

	/**
	 * Assigned only in onCreate, so it stays null until then.
	 */
	BchPlayerHandler _bchHandler;
	
	// Constructor in which the SDK initializes
	public SampleAppActivity() {

		// Runs in the constructor, before onCreate, so every later FrameworkHook.Instance() call
		// has an instance to return and DebugLog is configured before its first use.
		FrameworkHook.Create(this, new DefinitionFactory());
		DebugLog.SetDefinition(new DebugLogDefinition());
	}
    
    // -------------------------------------------------------------------------
    // Lifecycle functions
    // -------------------------------------------------------------------------
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
    	DebugLog.d(TAG, "onCreate");
    	super.onCreate(savedInstanceState);
    	
		// create instances of SDK in which are used in Unity Plugin
		InAppPurchase.Create(FrameworkHook.Instance());
		PnoteHandler.Create(FrameworkHook.Instance());
	    AtomHandler.Create(FrameworkHook.Instance());
	    BundleVersion.Create(this);
	    
	    // Called only after the handlers above have been created with the same hook instance.
	    FrameworkHook.Instance().onCreate();
	    _bchHandler = new BchPlayerHandler(this);
	   
    }
    
    @Override
    protected void onDestroy(){
    	DebugLog.d(TAG, "onDestroy");
    	// The hook is torn down before the superclass finishes destroying the activity.
    	FrameworkHook.Destroy();
    	super.onDestroy();
    }
    
    @Override
    protected void onResume(){
    	DebugLog.d(TAG, "onResume");
    	super.onResume();
    	FrameworkHook.Instance().onResume();
    	
        // getIntent returns the launching intent; onNewIntent here does not call setIntent, so
        // that same intent's extras reach handleIntent again on every resume.
        Intent intent = getIntent();
        if(intent != null){
	        if(intent.getExtras() != null){
	        	DebugLog.d(TAG, "onResume() : " + intent.getExtras());
	        	FrameworkHook.Instance().handleIntent(intent);
	        }
	        else {
	        	DebugLog.d(TAG, "onResume() : getExtras == NULL");
	        }
        }
        else {
        	DebugLog.d(TAG, "onResume() : intent == NULL");
        }
    }
    
    @Override
    protected void onPause(){
    	DebugLog.d(TAG, "onPause");
    	
    	super.onPause();
    	FrameworkHook.Instance().onPause();

    }
    
    @Override
    protected void onNewIntent(Intent intent){
    	DebugLog.d(TAG, "onNewIntent");
    	
    	super.onNewIntent(intent);
        // Only the extras are checked for null here, not the intent itself.
        if(intent.getExtras() != null){
        	DebugLog.d(TAG, "onNewIntent() : " + intent.getExtras());
        	FrameworkHook.Instance().handleIntent(intent);
        }
        
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	DebugLog.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
    	// A true result means the hook consumed the result; only otherwise does the Unity player
    	// superclass see it.
    	if(FrameworkHook.Instance().handleActivityResult(requestCode, resultCode, data) == true){
    		//handled by SDK
    	}
    	else{
    		//not handled, pass to super class
    		super.onActivityResult(requestCode, resultCode, data);	
    	}   
	}

    
    // -------------------------------------------------------------------------
    // Called from Unity, work is posted to the UI thread
    // -------------------------------------------------------------------------
    
    public void IabSetup() {
    	DebugLog.d(TAG, "IabSetup");
    	
    	// Unity may call this from another thread; the work is queued on the UI thread and this
    	// method returns without waiting for it.
    	runOnUiThread(new Runnable(){
    		public void run(){
    	        InAppPurchase.Instance().IabSetup();
    		}
    	});
    }    
    
    public void deviceRegist() {
        Log.d(TAG, "DeviceRegist");

        // Same pattern as IabSetup: registration is posted to the UI thread, and this method
        // returns at once.
        runOnUiThread(new Runnable(){
        	public void run(){
                PnoteHandler.Instance().registerInBackground();
        	}
        });
    }  
}
