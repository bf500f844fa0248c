/*
 * Records deep-link URIs that arrive with the app's custom scheme into a delimiter-joined list in
 * shared preferences. Intents reach handleIntent through FrameworkHook and are queued.
 * analyzeCustomScheme hands the queue to a worker thread that keeps only ACTION_VIEW intents whose
 * scheme matches the definition and appends their unseen data strings. mReady is false while a
 * worker is pending or after onPause, and becomes true when the worker finishes or when the queue
 * was empty. FrameworkHook.Create must run before Create, because the constructor registers
 * through FrameworkHook.Instance.
 */
package com.calvotor.sgn.dev.plugin.atom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calvotor.sgn.dev.plugin.CallbackHandleIntent;
import com.calvotor.sgn.dev.plugin.CallbackOnPause;
import com.calvotor.sgn.dev.plugin.FrameworkHook;
import com.calvotor.sgn.dev.plugin.debug.DebugLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AtomHandler implements CallbackOnPause, CallbackHandleIntent {
    private static AtomHandler m_instance;

    public static AtomHandler Create(FrameworkHook frmHook) {
        if (m_instance == null) {
            m_instance = new AtomHandler(frmHook);
        }
        return m_instance;
    }

    public static void Destroy() {
        if (m_instance != null) {
            m_instance.dispose();
        }
        m_instance = null;
    }

    public static AtomHandler Instance() {
        return m_instance;
    }

    private static String TAG = "AtomHandler";

    private volatile boolean mReady;
    private Activity mActivity;
    private Context mContext;
    private AtomDefinitionInterface mDefinition;
    /**
     * Pending intents queued since the last analyzeCustomScheme call; cleared once a snapshot is
     * handed to the worker.
     */
    private List<Intent> mIntentList;
    /**
     * URIs this instance has appended to preferences. A URI already present in preferences is not
     * added here, so it is rechecked against preferences each time.
     */
    private Set<String> mProcessedSchemeSet;

    private AtomHandler(FrameworkHook frmHook) {
        mActivity = frmHook.getActivity();
        mContext = mActivity.getApplicationContext();
        mDefinition = frmHook.getDefinitionFactory().getAtomDefinition();
        mIntentList = new ArrayList<Intent>();
        mProcessedSchemeSet = new HashSet<String>();
        mReady = false;
        FrameworkHook.Instance()
                .addCallbackOnPause(this)
                .addCallbackHandleIntent(this);
    }

    private void dispose() {
    }

    public boolean isReady() { return mReady; }

    @Override
    public void onPause() {
        mReady = false;
    }

    @Override
    public void handleIntent(Intent intent) {
        // cloneFilter copies the action, data, type, component and categories but not extras,
        // which covers everything the worker reads.
        mIntentList.add(intent.cloneFilter());
    }

    public boolean analyzeCustomScheme() {
        if (mIntentList.size() > 0) {
            // The snapshot array lets the worker iterate without touching mIntentList, which is
            // cleared right after the thread starts.
            final Intent intentList_f[] = new Intent[mIntentList.size()];

            for (int i = 0; i < mIntentList.size(); i++) {
                intentList_f[i] = mIntentList.get(i);
            }

            mReady = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Two workers must not read and write the set and the stored list at once.
                    synchronized (mProcessedSchemeSet) {
                    for (final Intent intent_f : intentList_f) {
                        DebugLog.i(TAG, "action=" + intent_f.getAction());
                        if (intent_f.getAction() != null) {
                            if (intent_f.getAction().equals(Intent.ACTION_VIEW)) {
                                DebugLog.i(TAG, "scheme=" + intent_f.getScheme());
                                if (intent_f.getScheme() != null) {
                                    if (intent_f.getScheme().equals(mDefinition.getCustomScheme())) {
                                        DebugLog.i(TAG, "scheme match; processing");
                                        String customScheme = intent_f.getDataString();
                                        if (!mProcessedSchemeSet.contains(customScheme)) {
                                            SharedPreferences pref = mContext.getSharedPreferences(mActivity.getPackageName(), Context.MODE_PRIVATE);
                                            String schemeListStr = "";
                                            // A non-string value under the key throws
                                            // ClassCastException; the list is then treated as
                                            // empty and overwritten on the next add.
                                            try {
                                                schemeListStr = pref.getString(mDefinition.getPrefsKeyCustomScheme(), "");
                                            } catch (ClassCastException e) {
                                            }
                                            boolean add = true;
                                            // split treats the delimiter as a regular expression,
                                            // so a delimiter containing regex metacharacters
                                            // splits differently from a literal match.
                                            String[] schemeList = schemeListStr.split(mDefinition.getCustomSchemeDelimiter());
                                            for (String item : schemeList) {
                                                if (item.equals(customScheme)) {
                                                    DebugLog.i(TAG, "scheme already exists.");
                                                    add = false;
                                                    break;
                                                }
                                            }
                                            if (add) {
                                                if (!schemeListStr.isEmpty()) {
                                                    schemeListStr += mDefinition.getCustomSchemeDelimiter();
                                                }
                                                schemeListStr += customScheme;
                                                SharedPreferences.Editor editor = pref.edit();
                                                editor.putString(mDefinition.getPrefsKeyCustomScheme(), schemeListStr);
                                                DebugLog.i(TAG, "put{\"" + mDefinition.getPrefsKeyCustomScheme() + "\":\"" + schemeListStr + "\"}");
                                                // commit writes synchronously on this worker thread,
                                                // so the value is on disk before the URI is marked
                                                // processed.
                                                editor.commit();
                                                mProcessedSchemeSet.add(customScheme);
                                            }
                                        } else {
                                            DebugLog.i(TAG, "scheme already processed.");
                                        }
                                    }
                                }
                            }
                        }
                    }
                    }
                    // Set after the loop even when no intent matched, so callers polling isReady
                    // see that this batch is done.
                    mReady = true;
                }
            }).start();
            mIntentList.clear();
            // Returns true in both branches; readiness is reported through isReady, not through
            // the return value.
            return true;
        }
        mReady = true;
        return true;
    }
}
