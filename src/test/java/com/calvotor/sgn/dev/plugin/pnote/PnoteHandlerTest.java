/*
 * Robolectric tests of PnoteHandler against the project's BackendServer. Each test starts a
 * registration on the handler's own thread and waits for the outcome it logs under the
 * PnoteHandler tag. A correct setup is stored by the server, a wrong secret key gets 403 and
 * stores nothing, and an empty sender id fails before any request is sent.
 */
package com.calvotor.sgn.dev.plugin.pnote;

import static org.junit.Assert.*;

import android.app.Activity;

import backend.BackendServer;

import com.calvotor.sgn.dev.plugin.FrameworkHook;
import com.calvotor.sgn.dev.plugin.debug.DebugLog;
import com.calvotor.sgn.dev.plugin.pref.DebugLogDefinition;
import com.calvotor.sgn.dev.plugin.pref.DefinitionFactory;
import com.calvotor.sgn.dev.plugin.pref.PnoteDefinition;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PnoteHandlerTest {
    private BackendServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        ShadowLog.clear();
        activity = Robolectric.buildActivity(Activity.class).create().get();
        DebugLog.SetDefinition(new DebugLogDefinition());
        PnoteHandler.Create(FrameworkHook.Create(activity, new DefinitionFactory()));
        // These values are set after Create. That order works because the handler reads its
        // definition only when a registration runs.
        PnoteDefinition.setBaseurl("http://127.0.0.1/pnote/");
        PnoteDefinition.setAappid("sgn-sample");
        PnoteDefinition.setSenderid("123456789012");
        PnoteDefinition.setSecretkey("s3cret-sample");
    }

    @After
    public void tearDown() {
        PnoteHandler.Destroy();
        FrameworkHook.Destroy();
    }

    /** Waits for the handler's background thread to log its outcome. */
    private String outcome() throws InterruptedException {
        // Polls the captured log every 20 ms for up to 10 seconds. On timeout it returns null, and
        // the caller's startsWith then fails with a NullPointerException.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PnoteHandler")) {
                // Both "regist result=" and "regist failed:" begin with "regist" and a space; the
                // earlier registration id line does not.
                if (item.msg.startsWith("regist ")) return item.msg;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void registrationReachesTheServer() throws Exception {
        PnoteHandler.Instance().registerInBackground();
        assertTrue(outcome().startsWith("regist result=200"));
        // Asks the push service again for the same sender and expects the same id the handler
        // sent.
        String regId = GoogleCloudMessaging.getInstance(activity).register("123456789012");
        assertTrue(server.devices("sgn-sample").contains(regId));
    }

    @Test
    public void wrongSecretIsRefusedAndLogged() throws Exception {
        PnoteDefinition.setSecretkey("wrong");
        // The count is taken first, so the check does not depend on what the server already holds.
        int before = server.devices("sgn-sample").size();
        PnoteHandler.Instance().registerInBackground();
        assertTrue(outcome().startsWith("regist result=403"));
        assertEquals(before, server.devices("sgn-sample").size());
    }

    @Test
    public void noSenderIdSendsNothing() throws Exception {
        PnoteDefinition.setSenderid("");
        int before = server.devices("sgn-sample").size();
        PnoteHandler.Instance().registerInBackground();
        // The push service rejects the empty sender id. The handler logs the exception message and
        // never posts.
        assertEquals("regist failed: INVALID_SENDER", outcome());
        assertEquals(before, server.devices("sgn-sample").size());
    }
}
