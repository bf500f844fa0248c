/*
 * Robolectric tests of the sample launcher activity. Building it must create the FrameworkHook,
 * the purchase, push-note, custom-scheme and bundle-version objects and the player handler, with
 * billing already set up by the hook's onCreate. The second test drives BchPlayerHandler from JSON
 * settings to the on-demand and live player activities and checks the extras they receive. It uses
 * the crypt, launch and await helpers of the player tests. tearDown destroys every singleton so
 * each test starts clean.
 */
package com.calvotor.sgn.dev.sampleapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import backend.BackendServer;

import com.calvotor.sgn.dev.plugin.FrameworkHook;
import com.calvotor.sgn.dev.plugin.application.BundleVersion;
import com.calvotor.sgn.dev.plugin.atom.AtomHandler;
import com.calvotor.sgn.dev.plugin.bchplayer.BchPlayerHandler;
import com.calvotor.sgn.dev.plugin.iap.InAppPurchase;
import com.calvotor.sgn.dev.plugin.pnote.PnoteHandler;
import com.calvotor.sgn.dev.plugin.pref.AtomDefinition;
import com.calvotor.sgn.dev.plugin.pref.IAPDefinition;
import com.evtato.activity.LivePlayerActivity;
import com.evtato.activity.LivePlayerActivityTest;
import com.evtato.activity.PlayerActivity;
import com.evtato.activity.PlayerActivityTest;
import com.evtato.bchPlayer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SampleAppActivityTest {
    @After
    public void tearDown() {
        InAppPurchase.Destroy();
        PnoteHandler.Destroy();
        AtomHandler.Destroy();
        BundleVersion.Destroy();
        FrameworkHook.Destroy();
    }

    @Test
    public void startBuildsTheHookAndEveryHandler() {
        // Set before setup, because creating the activity runs the hook's onCreate, which needs
        // this key to start billing.
        IAPDefinition.setBase64encodedpublickey("TUlJQktleQ==");
        // setup drives create, start and resume, so every object exists when it returns.
        ActivityController<SampleAppActivity> controller = Robolectric.buildActivity(SampleAppActivity.class).setup();
        SampleAppActivity activity = controller.get();
        assertSame(activity, FrameworkHook.Instance().getActivity());
        assertNotNull(PnoteHandler.Instance());
        assertNotNull(AtomHandler.Instance());
        assertEquals("jp.co.ixvirio.xh", BundleVersion.Instance().getPackageName());
        assertNotNull(BchPlayerHandler.getInstance());
        // The hook's onCreate set billing up: product queries work without IabSetup.
        InAppPurchase.Instance().getItemDetails("a");
        // Runs posted main-looper work so the product query finishes before canMakePayments is
        // checked.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(InAppPurchase.Instance().canMakePayments());

        // A new intent with extras reaches the custom-scheme record; pausing clears its readiness.
        AtomDefinition.setCustomScheme("sgnapp");
        // Robolectric hands this intent to the running activity as a new intent.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sgnapp://open?id=7")).putExtra("from", "link"));
        AtomHandler.Instance().analyzeCustomScheme();
        long end = System.currentTimeMillis() + 5000;
        while (!AtomHandler.Instance().isReady() && System.currentTimeMillis() < end) Thread.yield();
        // Reads the preferences named after the package directly, so the name must match the
        // manifest package.
        assertEquals("sgnapp://open?id=7", activity.getSharedPreferences("jp.co.ixvirio.xh", 0).getString("AtomScheme", null));
        controller.pause();
        assertFalse(AtomHandler.Instance().isReady());
        // After the activity is destroyed, the hook's Instance is null.
        controller.destroy();
        assertNull(FrameworkHook.Instance());
    }

    @Test
    public void playerHandlerLaunchesBothPlayersWithTheirExtras() throws Exception {
        // The local server must be running before the player activities start their requests.
        BackendServer.start();
        SampleAppActivity activity = Robolectric.buildActivity(SampleAppActivity.class).setup().get();
        BchPlayerHandler handler = BchPlayerHandler.getInstance();
        // The first JSON fills every on-demand field, with D holding the crypt form of
        // PlayerActivityTest.BASE.
        handler.setupVodPlayer("{\"INTENT_PARAM_PID\":\"1001\",\"INTENT_PARAM_PLYR_SSN\":\"\",\"INTENT_PARAM_PAGE_SSN\":\"\","
                + "\"INTENT_PARAM_D\":\"" + PlayerActivityTest.crypt(PlayerActivityTest.BASE) + "\",\"INTENT_PARAM_BK\":\"x\"}");
        // A JSON missing a key keeps the fields before it and leaves the rest as they were.
        handler.setupVodPlayer("{\"INTENT_PARAM_PID\":\"1001\",\"INTENT_PARAM_PLYR_SSN\":\"s1\"}");
        // This setter then replaces BK alone, leaving PLYR_SSN as s1 from the second JSON.
        handler.setVodPlayerParam_INTENT_PARAM_BK(PlayerActivityTest.crypt("http://127.0.0.1:80/back"));
        handler.launchVodPlayer();
        Intent vod = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), vod.getComponent().getClassName());
        assertEquals("s1", vod.getStringExtra("plyr_ssn"));
        // D still holds the value from the first JSON, which the second one left unchanged.
        assertEquals(PlayerActivityTest.crypt(PlayerActivityTest.BASE), vod.getStringExtra("d"));
        final PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, vod).setup().get();
        // Waits until the player shows a title, which shows it used the launched intent's extras.
        PlayerActivityTest.await(() -> ((TextView) player.findViewById(R.id.movieTitle)).getText().length() > 0);

        // Reuses the extras that LivePlayerActivityTest builds for its EV-SOON case and turns each
        // into an INTENT_PARAM_ key, so bchid becomes INTENT_PARAM_BCHID.
        Intent given = LivePlayerActivityTest.launch("EV-SOON");
        StringBuilder json = new StringBuilder("{");
        for (String key : new String[] {"bchid", "livecode", "mbtc", "delay", "limit", "regpage", "liveapi", "domeapi"}) {
            // A comma is added from the second key onward, once the builder holds more than the
            // opening brace.
            json.append(json.length() > 1 ? "," : "").append("\"INTENT_PARAM_").append(key.toUpperCase())
                .append("\":\"").append(given.getStringExtra(key)).append("\"");
        }
        handler.setupLivePlayer(json.append("}").toString());
        // Overrides only the live code after setup, so the launched intent carries EV-OVER while
        // liveapi keeps the JSON value.
        handler.setLivePlayerParam_INTENT_PARAM_LIVECODE("EV-OVER");
        handler.launchLivePlayer();
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("EV-OVER", live.getStringExtra("livecode"));
        assertEquals(given.getStringExtra("liveapi"), live.getStringExtra("liveapi"));
        final LivePlayerActivity livePlayer = Robolectric.buildActivity(LivePlayerActivity.class, live).setup().get();
        PlayerActivityTest.await(() -> livePlayer.findViewById(R.id.startImageBox).getVisibility() == android.view.View.VISIBLE);
    }
}
