/*
 * Holds one process-wide hook that fans activity lifecycle events out to plugin callbacks. Plugins
 * register callbacks through the chained add methods, each appending to its own list. The host
 * then calls onCreate, onResume, onPause, handleIntent and handleActivityResult, which walk that
 * list in registration order. The activity and definition factory given at creation are shared
 * with every callback through the getters. Create must run before any plugin calls Instance, since
 * Instance returns null until then.
 */
package com.calvotor.sgn.dev.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FrameworkHook {
    private static FrameworkHook m_instance;

    /**
     * Only the first call builds the instance; later calls return it unchanged and ignore their
     * arguments, so a new activity needs Destroy first.
     */
    public static FrameworkHook Create(Activity activity, DefinitionFactoryInterface defFactory) {
        if (m_instance == null) {
            m_instance = new FrameworkHook(activity, defFactory);
        }
        return m_instance;
    }

    public static void Destroy() {
        if (m_instance != null) {
            m_instance.dispose();
        }
        m_instance = null;
    }

    public static FrameworkHook Instance() {
        return m_instance;
    }

    private static String TAG = "Framework";

    private FrameworkHook(Activity activity, DefinitionFactoryInterface defFactory) {
        mActivity = activity;
        mDefinitionFactory = defFactory;
        onCreateList = new ArrayList<CallbackOnCreate>();
        onResumeList = new ArrayList<CallbackOnResume>();
        onPauseList = new ArrayList<CallbackOnPause>();
        handleIntentList = new ArrayList<CallbackHandleIntent>();
        handleActivityResultList = new ArrayList<CallbackHandleActivityResult>();
    }

    private void dispose() {
    }

    Activity mActivity;
    DefinitionFactoryInterface mDefinitionFactory;
    List<CallbackOnCreate> onCreateList;
    List<CallbackOnResume> onResumeList;
    List<CallbackOnPause> onPauseList;
    List<CallbackHandleIntent> handleIntentList;
    List<CallbackHandleActivityResult> handleActivityResultList;

    public Activity getActivity() {
        return mActivity;
    }

    public DefinitionFactoryInterface getDefinitionFactory() {
        return mDefinitionFactory;
    }

    /**
     * Each add method returns this so registrations can be chained; a callback added twice is kept
     * twice and runs twice.
     */
    public FrameworkHook addCallbackOnCreate(CallbackOnCreate callback) {
        Log.d(TAG, "addCallbackOnCreate:"+callback.getClass().getName());
        onCreateList.add(callback);
        return this;
    }

    public FrameworkHook addCallbackOnResume(CallbackOnResume callback) {
        Log.d(TAG, "addCallbackOnResume:"+callback.getClass().getName());
        onResumeList.add(callback);
        return this;
    }

    public FrameworkHook addCallbackOnPause(CallbackOnPause callback) {
        Log.d(TAG, "addCallbackOnPause:"+callback.getClass().getName());
        onPauseList.add(callback);
        return this;
    }

    public FrameworkHook addCallbackHandleIntent(CallbackHandleIntent callback) {
        Log.d(TAG, "addCallbackHandleIntent:"+callback.getClass().getName());
        handleIntentList.add(callback);
        return this;
    }

    public FrameworkHook addCallbackHandleActivityResult(CallbackHandleActivityResult callback) {
        Log.d(TAG, "addHandleActivityResult:"+callback.getClass().getName());
        handleActivityResultList.add(callback);
        return this;
    }

    /**
     * Callbacks registered after this call never receive it.
     */
    public void onCreate() {
        for (CallbackOnCreate item: onCreateList) {
            item.onCreate(mActivity, mDefinitionFactory);
        }
    }

    public void onResume() {
        for (CallbackOnResume item: onResumeList) {
            item.onResume();
        }
    }

    public void onPause() {
        for (CallbackOnPause item: onPauseList) {
            item.onPause();
        }
    }

    public void handleIntent(Intent intent) {
        for (CallbackHandleIntent item: handleIntentList) {
            item.handleIntent(intent);
        }
    }

    /**
     * Stops at the first callback that returns true, so later ones never see that result. For
     * example, with A returning false, B true and C after B, A and B run, C does not, and the
     * method returns true. False means no callback claimed it.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        for (CallbackHandleActivityResult item: handleActivityResultList) {
            if (item.handleActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }
}
