/*
 * Registers the device for push notes in two steps on a worker thread. It gets a registration id
 * from GoogleCloudMessaging for the configured sender id, then POSTs that id to the server's
 * device/regist path as a URL-encoded form with the app id, API version and secret key. Create,
 * Instance and Destroy manage a single instance kept in a static field. The outcome is only logged
 * through DebugLog, as the HTTP status and body or as the exception message.
 */
package com.calvotor.sgn.dev.plugin.pnote;

import android.app.Activity;
import android.content.Context;

import com.calvotor.sgn.dev.plugin.FrameworkHook;
import com.calvotor.sgn.dev.plugin.debug.DebugLog;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Registers this device for push notes: takes a registration id from the push service and sends it
 * to the push-note server with the app's settings.
 */
public class PnoteHandler {
    private static PnoteHandler m_instance;

    /**
     * Later calls return the first instance and ignore their frmHook argument.
     */
    public static PnoteHandler Create(FrameworkHook frmHook) {
        if (m_instance == null) {
            m_instance = new PnoteHandler(frmHook);
        }
        return m_instance;
    }

    public static void Destroy() {
        if (m_instance != null) {
            m_instance.dispose();
        }
        m_instance = null;
    }

    public static PnoteHandler Instance() {
        return m_instance;
    }

    private static String TAG = "PnoteHandler";

    private Activity mActivity;
    private Context mContext;
    private PnoteDefinitionInterface mDefinition;

    private PnoteHandler(FrameworkHook frmHook) {
        mActivity = frmHook.getActivity();
        mContext = mActivity.getApplicationContext();
        mDefinition = frmHook.getDefinitionFactory().getPnoteDefinition();
    }

    private void dispose() {
    }

    /**
     * Runs on a background thread; every failure is logged, none is thrown.
     */
    public void registerInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // register blocks until the push service answers, so it runs off the caller's
                    // thread. An empty sender id makes it throw, and the catch below logs the
                    // message as a failure.
                    String regId = GoogleCloudMessaging.getInstance(mContext).register(mDefinition.getSenderID());
                    DebugLog.d(TAG, "registration id=" + regId);
                    String result = sendRegistrationId(regId);
                    DebugLog.i(TAG, "regist result=" + result);
                } catch (Exception e) {
                    DebugLog.w(TAG, "regist failed: " + e.getMessage());
                }
            }
        }).start();
    }

    private String sendRegistrationId(String regId) throws Exception {
        // Each value is URL-encoded in UTF-8 so that an & or = inside it cannot split the form. A
        // null setting makes encode throw, which ends in the failure log.
        String form = "app_id=" + URLEncoder.encode(mDefinition.getAppID(), "UTF-8")
                + "&api_version=" + URLEncoder.encode(mDefinition.getAPIVersion(), "UTF-8")
                + "&secret_key=" + URLEncoder.encode(mDefinition.getSecretKey(), "UTF-8")
                + "&registration_id=" + URLEncoder.encode(regId, "UTF-8");
        // The base URL is joined with no separator, so it must end in a slash: a base ending in
        // pnote/ gives pnote/device/regist.
        HttpURLConnection conn = (HttpURLConnection) new URL(mDefinition.getBaseURL() + "device/regist").openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            // From status 400 up, the body comes from the error stream, which may be null; the
            // loop below then reads nothing.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Copies 1 KB at a time until read returns -1 or 0.
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            // A refused request still returns normally, for example 403 followed by the server's
            // text, rather than throwing.
            return status + " " + body.toString("UTF-8");
        } finally {
            // Runs even when writing or reading throws, so the connection is released before the
            // exception reaches run's catch.
            conn.disconnect();
        }
    }
}
