/*
 * Robolectric tests that launch LivePlayerActivity against a local BackendServer and check what
 * the screen shows for each kind of live code. Every launch intent carries fixed extras plus the
 * live and dome API base URLs encrypted and Base64-encoded, and only the livecode extra changes
 * which answers the backend gives. Tests wait through PlayerActivityTest.await, which idles the
 * main looper while the activity's tasks run in the background. Because no player ever prepares,
 * the tests call the activity's player and task callbacks themselves. The helpers read the
 * activity field, which each open call replaces, so they always see the latest launch.
 */
package com.evtato.activity;

import static com.evtato.activity.PlayerActivityTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import backend.BackendServer;

import com.evtato.bchPlayer.R;
import com.evtato.live.bean.request.PingInRequestBean;
import com.evtato.live.bean.request.TicketValidateRequestBean;
import com.evtato.live.bean.response.PingUidResponseBean;
import com.evtato.live.convert.TrippleDes;
import com.evtato.live.core.Preference;
import com.evtato.live.task.PingInTask;
import com.evtato.live.task.TicketValidateTask;
import com.evtato.view.VideoSurfaceView;
import com.evtato.widget.UrlImageView;
import com.evtato.widget.ToggleButton;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerActivityTest {
    /**
     * The regpage extra; the expired-programme test expects the started intent's data to equal
     * this URL.
     */
    static final String REGPAGE = "http://127.0.0.1/live/regpage";
    private BackendServer server;
    private LivePlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
    }

    /**
     * Encrypts the URL's UTF-8 bytes with TrippleDes.encryptECB and Base64-encodes them with the
     * JDK encoder, which is the form the activity expects for liveapi and domeapi.
     */
    public static String crypt(String url) throws Exception {
        return java.util.Base64.getEncoder().encodeToString(TrippleDes.encryptECB(url.getBytes("UTF-8")));
    }

    /**
     * Public and static so other tests can build the same launch; every extra except livecode is
     * fixed, and the 3600 in limit is the figure the expiry check adds to the current time.
     */
    public static Intent launch(String livecode) throws Exception {
        return new Intent().putExtra("bchid", "B1").putExtra("livecode", livecode).putExtra("mbtc", "0")
                .putExtra("delay", "0").putExtra("limit", "3600").putExtra("regpage", REGPAGE)
                .putExtra("liveapi", crypt("http://127.0.0.1/live/")).putExtra("domeapi", crypt("http://127.0.0.1/dome/"));
    }

    private LivePlayerActivity open(String livecode) throws Exception {
        // setup() drives the activity through create, start and resume, so the first tasks are
        // already running when this returns.
        activity = Robolectric.buildActivity(LivePlayerActivity.class, launch(livecode)).setup().get();
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * A non-null playPath shows the activity has handed a stream URL to the video view; after that
     * the view must stay disabled and not playing, with the spinner still up.
     */
    private void awaitPlayer() throws Exception {
        final VideoSurfaceView video = (VideoSurfaceView) activity.findViewById(R.id.videoSurfaceView);
        await(() -> ReflectionHelpers.getField(video, "playPath") != null);
        // The licence refuses, so no player is kept.
        assertFalse(video.isEnabled());
        assertFalse(video.isPlaying());
        assertTrue(visible(R.id.progressBar));
    }

    @Test
    public void eventOnNowReachesTheRefusingPlayerThroughItsStreamUrl() throws Exception {
        open("EV-NOW");
        awaitPlayer();
        // The viewer id from the backend appears in the first of the four uid views.
        assertEquals("U-0100", text(R.id.uid1));
        assertFalse(visible(R.id.errorTextBox));
    }

    @Test
    public void resumeEventAndChannelUseTheirStreamApis() throws Exception {
        open("EV-RSM");
        awaitPlayer();
        // Opening again replaces the activity field, so the second awaitPlayer checks the channel
        // launch.
        open("CH-1");
        awaitPlayer();
    }

    @Test
    public void eventBeforeStartShowsTheStartImageAndAfterEndTheEndImage() throws Exception {
        // The controller is kept so the test can pause this activity later.
        ActivityController<LivePlayerActivity> controller =
                Robolectric.buildActivity(LivePlayerActivity.class, launch("EV-SOON")).setup();
        activity = controller.get();
        await(() -> visible(R.id.startImageBox));
        assertEquals("OK", text(R.id.startText));
        assertFalse(visible(R.id.progressBar));
        // Leaving during the countdown ends its timer.
        controller.pause();
        // The countdown timer is private, so it is read through reflection.
        final Timer countdown = ReflectionHelpers.getField(activity, "playCountDownTimer");
        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, so
        // this proves that pausing cancelled it rather than leaving it to run.
        assertThrows(IllegalStateException.class, () -> countdown.schedule(new TimerTask() { public void run() { } }, 1000));

        // A start 30 days away is counted down too.
        open("EV-LATER");
        await(() -> visible(R.id.startImageBox));

        // A second load begun before the first is shown keeps the first one drawable.
        final UrlImageView image = (UrlImageView) activity.findViewById(R.id.startImage);
        await(() -> image.getDrawable() != null);
        final Object shown = ReflectionHelpers.getField(image, "bitmap");
        // A loopback socket with a backlog of 1 that never accepts: a request to it connects but
        // gets no reply, so the load sent to it stays pending.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            image.setUrlImage("http://127.0.0.1/live/img/start_P102.png");
            long end = System.currentTimeMillis() + 5000;
            while (ReflectionHelpers.getField(image, "bitmap") == shown && System.currentTimeMillis() < end) Thread.sleep(10);
            image.setUrlImage("http://127.0.0.1:" + silent.getLocalPort() + "/slow.png");
            // The pause lets the second load start and stall before the queued main-thread work
            // runs.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            // If starting the second load had recycled the bitmap being shown, the drawable would
            // now hold a recycled bitmap.
            assertFalse(((BitmapDrawable) image.getDrawable()).getBitmap().isRecycled());
        }

        open("EV-OVER");
        await(() -> visible(R.id.startImageBox));
        // After the end time the same box shows the live_vod_before string instead of a countdown.
        assertEquals(activity.getString(R.string.live_vod_before), text(R.id.startText));
    }

    @Test
    public void apiErrorShowsMessageAndCode() throws Exception {
        open("NOPE");
        await(() -> visible(R.id.errorTextBox));
        // The error text is the API's message, then a newline, then the backend's message with the
        // status code in parentheses.
        assertEquals("番組情報取得APIでエラーが発生しました.\n番組が見つかりません (404)", text(R.id.errorText));
        // A task that brings no answer shows the message alone.
        activity.timeNowOnResponse(null);
        assertEquals("現在時刻取得APIでエラーが発生しました.", text(R.id.errorText));
    }

    @Test
    public void preparedPlayerStoresTheViewLimitKeepsTheFirstAndMovesTheWatermark() throws Exception {
        open("EV-NOW");
        awaitPlayer();
        // A null player is passed because the handler only needs the call itself; this stands in
        // for the engine finishing its preparation.
        activity.onPrepared(null);
        assertFalse(visible(R.id.progressBar));
        // The table maps a programme id to an expiry in epoch seconds.
        int expiry = Preference.getLiveCodeTable().get("P100");
        long now = System.currentTimeMillis() / 1000;
        // The expected expiry is now + 3600 - 600, that is 3000 s from now, and the 30 s margin
        // absorbs the time between preparing and this check.
        assertTrue(Math.abs(now - 600 + 3600 - expiry) < 30);
        int shown = 0;
        for (int id : new int[] {R.id.uid1, R.id.uid2, R.id.uid3, R.id.uid4}) {
            if (visible(id)) shown++;
        }
        // Exactly one of the four uid views is shown at a time.
        assertEquals(1, shown);

        // Reopened, the first expiry recorded for the programme is kept.
        open("EV-NOW");
        awaitPlayer();
        activity.onPrepared(null);
        assertEquals(expiry, (int) Preference.getLiveCodeTable().get("P100"));

        // An expired programme goes to the registration page.
        HashMap<String, Integer> table = new HashMap<String, Integer>();
        // An expiry 10 s in the past makes the programme already expired when it is reopened.
        table.put("P100", (int) now - 10);
        Preference.setLiveCodeTable(table);
        open("EV-NOW");
        // Starting the registration page happens after a task answers, so the test waits for it
        // instead of checking at once.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(REGPAGE, shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    /** Runs the dome ticket check for programme D100 with the activity as its listener. */
    private void validateTicket(String token) {
        TicketValidateRequestBean ticket = new TicketValidateRequestBean();
        ticket.setPid("D100");
        ticket.setToken(token);
        TicketValidateTask task = new TicketValidateTask();
        task.setListener(activity);
        // The task runs in the background and its result reaches the activity's listener methods
        // on the main looper.
        task.execute(ticket);
    }

    @Test
    public void pingInIsRecordedAndAnInvalidTicketStopsWithItsMessage() throws Exception {
        open("EV-NOW");
        awaitPlayer();
        activity.onPrepared(null);
        PingInRequestBean ping = new PingInRequestBean();
        ping.setPid("P100");
        ping.setUid("V-test");
        PingInTask pingTask = new PingInTask();
        pingTask.setListener(activity);
        pingTask.execute(ping);
        // The backend records each ping as pid/uid.
        await(() -> server.liveViewers().contains("P100/V-test"));

        validateTicket("tok-100");
        // A valid ticket changes nothing visible, so there is no condition to wait for; the test
        // sleeps, runs the queued work, then checks that no error appeared.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(visible(R.id.errorTextBox));

        validateTicket("stolen");
        await(() -> visible(R.id.errorTextBox));
        assertTrue(text(R.id.errorText).startsWith("再生を終了します."));
    }

    @Test
    public void completionAndEndOfStreamShowTheEndImageAndAChannelFinishes() throws Exception {
        open("EV-NOW");
        awaitPlayer();
        // Error extra -600 on an event is handled, with true returned, and it shows the end image
        // rather than an error.
        assertTrue(activity.onError(null, 1, -600));
        assertTrue(visible(R.id.startImageBox));
        assertEquals(activity.getString(R.string.live_vod_before), text(R.id.startText));

        open("CH-1");
        awaitPlayer();
        activity.onPrepared(null);
        // A channel has no end image, so completion after preparing finishes the activity.
        activity.onCompletion(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turningTheDeviceWhilePlayingKeepsTheScreenAndItsViewer() throws Exception {
        ActivityController<LivePlayerActivity> controller =
                Robolectric.buildActivity(LivePlayerActivity.class, launch("EV-NOW")).setup();
        activity = controller.get();
        awaitPlayer();
        activity.onPrepared(null);
        PingUidResponseBean viewer = ReflectionHelpers.getField(activity, "pingUidResponseBean");
        // In portrait the control layout sits below the video box.
        assertEquals(R.id.videoSurfaceViewBox, controlsBelow());

        RuntimeEnvironment.setQualifiers("+land");
        // The activity is expected to handle the change itself, so the same instance, viewer and
        // PLAYING state must survive it.
        controller.configurationChange();
        assertSame(activity, controller.get());
        assertFalse(activity.isFinishing());
        assertSame(viewer, ReflectionHelpers.getField(activity, "pingUidResponseBean"));
        assertEquals("PLAYING", ReflectionHelpers.getField(activity, "state").toString());
        // In landscape the controls lie over the video instead of below it.
        assertEquals(0, controlsBelow());
    }

    /** What the control layout, which adjustLayout puts at index 4, lies below. */
    private int controlsBelow() {
        RelativeLayout parent = (RelativeLayout) activity.findViewById(R.id.parentView);
        // Depends on adjustLayout placing the control layout at child index 4; if that index
        // changes, this reads the wrong view.
        return ((RelativeLayout.LayoutParams) parent.getChildAt(4).getLayoutParams()).getRule(RelativeLayout.BELOW);
    }

    @Test
    public void lockScreenTogglesTheOrientationPreference() throws Exception {
        open("EV-SOON");
        ToggleButton lock = (ToggleButton) activity.findViewById(R.id.lockScreen);
        // Locking is stored in com.evtato.core.Preference, not in the live Preference used above.
        lock.performClick();
        assertTrue(com.evtato.core.Preference.getLockScreen());
        assertTrue(lock.getSelected());
        // The device is held upright, so the lock keeps portrait.
        assertTrue(com.evtato.core.Preference.getLockScreenOriantation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        lock.performClick();
        assertFalse(com.evtato.core.Preference.getLockScreen());
        // Unlocking releases the orientation back to unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }
}
