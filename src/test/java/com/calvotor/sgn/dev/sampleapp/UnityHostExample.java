/*
 * Runs one full session as a Unity game would drive the plug-in, and prints the results instead of
 * asserting them. Settings and products are stored first and the launcher activity is built.
 * Billing, a purchase, push registration and a custom-scheme link are then triggered, and both
 * players are launched from JSON. It waits until the asynchronous work shows up, then dumps the
 * Unity messages, bundle info, stored scheme, server device list and what each player screen
 * shows. All requests go to the local BackendServer.
 */
package com.calvotor.sgn.dev.sampleapp;

import static com.evtato.activity.PlayerActivityTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.calvotor.sgn.dev.plugin.application.BundleVersion;
import com.calvotor.sgn.dev.plugin.atom.AtomHandler;
import com.calvotor.sgn.dev.plugin.bchplayer.BchPlayerHandler;
import com.calvotor.sgn.dev.plugin.iap.InAppPurchase;
import com.calvotor.sgn.dev.plugin.iap.billing.util.IabHelper;
import com.calvotor.sgn.dev.plugin.pref.AtomDefinition;
import com.calvotor.sgn.dev.plugin.pref.IAPCallbackUnity;
import com.calvotor.sgn.dev.plugin.pref.IAPDefinition;
import com.calvotor.sgn.dev.plugin.pref.PnoteDefinition;
import com.evtato.activity.LivePlayerActivity;
import com.evtato.activity.LivePlayerActivityTest;
import com.evtato.activity.PlayerActivity;
import com.evtato.activity.PlayerActivityTest;
import com.evtato.bchPlayer.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part: starts the launcher activity, sets what a game sets and makes the calls its
 * scripts make, then prints what comes back. Run: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Casts the view with the given id to TextView, so it fails for any other view type.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void run() throws Exception {
        // Kept in a variable because the wait and the final printouts read its device list and
        // title logs.
        BackendServer server = BackendServer.start();
        // What the game sets before the plug-in starts.
        IAPDefinition.setBase64encodedpublickey("TUlJQktleQ==");
        PnoteDefinition.setBaseurl("http://127.0.0.1/pnote/");
        PnoteDefinition.setAappid("sgn-sample");
        PnoteDefinition.setSenderid("123456789012");
        PnoteDefinition.setSecretkey("s3cret-sample");
        AtomDefinition.setCustomScheme("sgnapp");
        // Products must exist before getItemDetails so that both ids are returned.
        IabHelper.putProduct("coin100", "100 Coins", "¥120");
        IabHelper.putProduct("gem10", "10 Gems", "¥480");

        ActivityController<SampleAppActivity> controller = Robolectric.buildActivity(SampleAppActivity.class).setup();
        // This activity stands in for Unity's own. The receiver names set next are the ones the
        // dump shows.
        SampleAppActivity unity = controller.get();
        ((IAPCallbackUnity) InAppPurchase.Instance().getCallback())
                .setRecieverClass("Shop", "OnProductList", "OnPurchaseSuccess", "OnPurchaseFailure", "OnRestore", "OnDeferred");

        // The calls Unity's scripts make.
        unity.IabSetup();
        InAppPurchase.Instance().getItemDetails("coin100,gem10");
        InAppPurchase.Instance().StartPurchase("coin100", "order-1");
        // Its effect is checked only through the server's device list in the wait below.
        unity.deviceRegist();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sgnapp://campaign?id=42")).putExtra("from", "link"));
        AtomHandler.Instance().analyzeCustomScheme();
        // Waits on both asynchronous results together: scheme analysis ready and at least one
        // device on the server.
        await(() -> AtomHandler.Instance().isReady() && !server.devices("sgn-sample").isEmpty());

        BchPlayerHandler handler = BchPlayerHandler.getInstance();
        // Both URLs go through the crypt helper before they are placed in the JSON.
        handler.setupVodPlayer("{\"INTENT_PARAM_PID\":\"1001\",\"INTENT_PARAM_PLYR_SSN\":\"\",\"INTENT_PARAM_PAGE_SSN\":\"\","
                + "\"INTENT_PARAM_D\":\"" + PlayerActivityTest.crypt("http://127.0.0.1:80/vod/") + "\",\"INTENT_PARAM_BK\":\"" + PlayerActivityTest.crypt("http://127.0.0.1:80/back") + "\"}");
        handler.launchVodPlayer();
        // The handler only starts activities. Robolectric queues each intent, and they are taken
        // back in launch order.
        Intent vodIntent = shadowOf(unity).getNextStartedActivity();
        handler.setupLivePlayer("{\"INTENT_PARAM_BCHID\":\"B1\",\"INTENT_PARAM_LIVECODE\":\"EV-NOW\",\"INTENT_PARAM_MBTC\":\"0\","
                + "\"INTENT_PARAM_DELAY\":\"0\",\"INTENT_PARAM_LIMIT\":\"3600\",\"INTENT_PARAM_REGPAGE\":\"http://127.0.0.1/live/regpage\","
                + "\"INTENT_PARAM_LIVEAPI\":\"" + LivePlayerActivityTest.crypt("http://127.0.0.1/live/") + "\",\"INTENT_PARAM_DOMEAPI\":\"" + LivePlayerActivityTest.crypt("http://127.0.0.1/dome/") + "\"}");
        handler.launchLivePlayer();
        Intent liveIntent = shadowOf(unity).getNextStartedActivity();

        // Robolectric starts each launched activity with the intent it was given.
        final PlayerActivity vod = Robolectric.buildActivity(PlayerActivity.class, vodIntent).setup().get();
        await(() -> vod.findViewById(R.id.subtitleToggleLayout).getVisibility() == View.VISIBLE);
        final LivePlayerActivity live = Robolectric.buildActivity(LivePlayerActivity.class, liveIntent).setup().get();
        // Reads the surface view's playPath field by reflection and waits until the live player
        // has set it.
        await(() -> org.robolectric.util.ReflectionHelpers.getField(live.findViewById(R.id.videoSurfaceView), "playPath") != null);

        System.out.println("==== What reached Unity (UnitySendMessage) ====");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
            // Messages are logged URL-encoded, so each one is decoded for reading.
            System.out.println("  " + java.net.URLDecoder.decode(item.msg, "UTF-8"));
        }
        System.out.println("  canMakePayments = " + InAppPurchase.Instance().canMakePayments()
                + ", purchases = " + InAppPurchase.Instance().getPurchaseNum());
        System.out.println("==== Bundle info ====");
        BundleVersion bundle = BundleVersion.Instance();
        System.out.println("  " + bundle.getPackageName() + " " + bundle.getVersionName() + " (" + bundle.getVersionCode()
                + "), android id " + bundle.getAndroidID() + ", random UUID " + bundle.getRandomUUID());
        System.out.println("==== Custom scheme record ====");
        System.out.println("  " + unity.getSharedPreferences(unity.getPackageName(), 0).getString("AtomScheme", null));
        System.out.println("==== Push registration held by the server ====");
        // Registering again with the same sender id prints this device's id next to the server's
        // list.
        System.out.println("  " + server.devices("sgn-sample") + " (this device: "
                + GoogleCloudMessaging.getInstance(unity).register("123456789012") + ")");
        System.out.println("==== On-demand player screen ====");
        System.out.println("  title: " + text(vod, R.id.movieTitle) + ", subtitles: " + text(vod, R.id.subtitle1) + " / "
                + text(vod, R.id.subtitle2) + ", spinner shown (licence refused): "
                + (vod.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE));
        // titleLogs lists what the server recorded for title 1001, the PID that the on-demand JSON
        // sent.
        System.out.println("  server records: " + server.titleLogs("1001"));
        System.out.println("==== Live player screen ====");
        System.out.println("  watermark: " + text(live, R.id.uid1) + ", error box: '" + text(live, R.id.errorText)
                + "', spinner shown (licence refused): " + (live.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE));
    }
}
