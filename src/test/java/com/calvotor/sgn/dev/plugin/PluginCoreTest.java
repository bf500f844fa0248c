/*
 * Robolectric tests of the plug-in core. They cover the FrameworkHook that fans lifecycle calls
 * out to registered callbacks, the custom-scheme recorder AtomHandler, BundleVersion's manifest
 * and UUID values, ActivityStarter's URL opening and DebugLog's on/off switch. setUp builds a
 * fresh hook and debug definition for each test. tearDown destroys the singletons and turns debug
 * back on, since this static state would otherwise carry into the next test.
 */
package com.calvotor.sgn.dev.plugin;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.calvotor.sgn.dev.plugin.application.ActivityStarter;
import com.calvotor.sgn.dev.plugin.application.BundleVersion;
import com.calvotor.sgn.dev.plugin.atom.AtomHandler;
import com.calvotor.sgn.dev.plugin.debug.DebugLog;
import com.calvotor.sgn.dev.plugin.pref.AtomDefinition;
import com.calvotor.sgn.dev.plugin.pref.DebugLogDefinition;
import com.calvotor.sgn.dev.plugin.pref.DefinitionFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class PluginCoreTest {
    private Activity activity;
    /**
     * Records callback names in the order they ran; each test compares its text form.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        FrameworkHook.Create(activity, new DefinitionFactory());
        DebugLog.SetDefinition(new DebugLogDefinition());
    }

    @After
    public void tearDown() {
        AtomHandler.Destroy();
        FrameworkHook.Destroy();
        // setDebug is static, so a test that switched debug off would otherwise silence logging in
        // the tests that follow.
        DebugLogDefinition.setDebug(true);
    }

    /**
     * Builds an activity-result callback that records name:requestCode and returns claim, which
     * lets each test choose the callback that consumes the result.
     */
    private CallbackHandleActivityResult result(final String name, final boolean claim) {
        return new CallbackHandleActivityResult() {
            public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
                calls.add(name + ":" + requestCode);
                return claim;
            }
        };
    }

    @Test
    public void hookFansOutInOrderAndStopsAtFirstClaim() {
        FrameworkHook hook = FrameworkHook.Instance();
        // Registers callback sets for a, then b. Each add method returns the hook, which is why
        // the calls chain.
        for (final String name : new String[] {"a", "b"}) {
            hook.addCallbackOnResume(new CallbackOnResume() {
                public void onResume() { calls.add(name + ":resume"); }
            }).addCallbackOnPause(new CallbackOnPause() {
                public void onPause() { calls.add(name + ":pause"); }
            }).addCallbackHandleIntent(new CallbackHandleIntent() {
                public void handleIntent(Intent intent) { calls.add(name + ":" + intent.getStringExtra("k")); }
            });
        }
        // second is the first to return true, so third must not be called; first still runs
        // because it declines.
        hook.addCallbackHandleActivityResult(result("first", false))
            .addCallbackHandleActivityResult(result("second", true))
            .addCallbackHandleActivityResult(result("third", true));
        hook.onResume();
        hook.onPause();
        hook.handleIntent(new Intent().putExtra("k", "v"));
        assertTrue(hook.handleActivityResult(7, Activity.RESULT_OK, null));
        // Each kind of call reaches its callbacks in registration order, and the activity-result
        // chain stops after second:7.
        assertEquals("[a:resume, b:resume, a:pause, b:pause, a:v, b:v, first:7, second:7]", calls.toString());
        assertSame(activity, hook.getActivity());
    }

    @Test
    public void unclaimedActivityResultIsFalse() {
        FrameworkHook.Instance().addCallbackHandleActivityResult(result("only", false));
        // When no callback claims the result, handleActivityResult reports false.
        assertFalse(FrameworkHook.Instance().handleActivityResult(1, 0, null));
    }

    /**
     * Analysis may complete after the call returns, so this polls isReady for up to 5 seconds. It
     * then returns the AtomScheme entry from the shared preferences named after the package.
     */
    private String analyze(AtomHandler atom) {
        atom.analyzeCustomScheme();
        long end = System.currentTimeMillis() + 5000;
        while (!atom.isReady() && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        assertTrue(atom.isReady());
        return activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getString("AtomScheme", null);
    }

    @Test
    public void atomRecordsNewCustomSchemeUrisOnce() throws Exception {
        AtomDefinition.setCustomScheme("sgnapp");
        AtomHandler atom = AtomHandler.Create(FrameworkHook.Instance());
        FrameworkHook hook = FrameworkHook.Instance();
        hook.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sgnapp://open?id=1")));
        // Only the URI with the configured scheme is recorded; the https one is skipped.
        hook.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/x")));
        assertEquals("sgnapp://open?id=1", analyze(atom));

        // Pausing clears readiness, so the next analyze waits for a fresh pass.
        hook.onPause();
        assertFalse(atom.isReady());
        // id=1 again is not added a second time and id=2 is appended after a semicolon. The
        // ACTION_MAIN intent is ignored although its scheme matches.
        hook.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sgnapp://open?id=1")));
        hook.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sgnapp://open?id=2")));
        hook.handleIntent(new Intent(Intent.ACTION_MAIN, Uri.parse("sgnapp://open?id=3")));
        assertEquals("sgnapp://open?id=1;sgnapp://open?id=2", analyze(atom));
    }

    @Test
    public void bundleVersionReadsManifestAndMakesUuids() {
        Shadows.shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        BundleVersion version = new BundleVersion(activity);
        assertEquals(1, version.getVersionCode());
        assertEquals("1.0", version.getVersionName());
        assertEquals("jp.co.ixvirio.xh", version.getPackageName());
        // While no real MAC is set, getUUID gives a new 36-character UUID on each call.
        String uuid = version.getUUID();
        assertEquals(36, uuid.length());
        assertNotEquals("the placeholder MAC of 6.0 and later names no device", uuid, version.getUUID());
        // After a real MAC is set and phone state can no longer be read, getUUID returns the
        // name-based UUID of the MAC text, the same on every call. For 00:11:22:33:44:55 that is
        // UUID.nameUUIDFromBytes of those 17 bytes.
        WifiInfo info = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setMacAddress("00:11:22:33:44:55");
        Shadows.shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        Shadows.shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertEquals(UUID.nameUUIDFromBytes("00:11:22:33:44:55".getBytes()).toString(), version.getUUID());
        // getRandomUUID is not tied to the device, so two calls differ.
        assertNotEquals(version.getRandomUUID(), version.getRandomUUID());
    }

    @Test
    public void openUrlStartsViewIntent() {
        // Robolectric records the started intent instead of launching anything, so the test reads
        // it back from the shadow activity.
        new ActivityStarter(activity).openURL("https://www.video.example/page");
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://www.video.example/page", started.getDataString());
    }

    @Test
    public void debugLogPrintsOnlyWhileDebugIsOn() {
        // Clears the captured logs so only this test's messages are compared. item.type is the
        // priority constant (Log.DEBUG is 3, Log.WARN is 5), and the two hidden messages must be
        // absent.
        ShadowLog.clear();
        DebugLog.d("T", "shown");
        DebugLogDefinition.setDebug(false);
        DebugLog.i("T", "hidden");
        DebugLog.w("T", "hidden");
        DebugLogDefinition.setDebug(true);
        DebugLog.w("T", "warned");
        List<String> seen = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("T")) {
            seen.add(item.type + ":" + item.msg);
        }
        assertEquals("[" + Log.DEBUG + ":shown, " + Log.WARN + ":warned]", seen.toString());
    }
}
