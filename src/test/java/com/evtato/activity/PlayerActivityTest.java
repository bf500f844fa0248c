/*
 * Robolectric tests for PlayerActivity, the on-demand player, run against a local BackendServer
 * that serves titles under BASE. Each test opens a title with its pid and the encrypted base and
 * back URLs, then waits through await until tasks have answered. Because the licence refuses and
 * the engine never prepares, the tests call onKeyEnable, onCompletion, onError and onSeekComplete
 * themselves, and they check views, Preference values, dialogs and the backend's log for title
 * 1001. pressDialogButton consumes the VIEW intent a dialog starts, so each test can check the
 * next one.
 */
package com.evtato.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.evtato.bchPlayer.R;
import com.evtato.bean.response.GetSubttlXmlResponseBean;
import com.evtato.bean.response.InitPlyrResponseBean;
import com.evtato.convert.Base64;
import com.evtato.convert.TrippleDes;
import com.evtato.core.Preference;
import com.evtato.view.VideoSurfaceView;
import com.evtato.widget.ToggleButton;
import com.evtato.widget.ToggleTextView;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * Public so PlayerLibraryTest can initialise Preference with the same base.
     */
    public static final String BASE = "http://127.0.0.1:80/vod/";
    static final String BACK = "http://127.0.0.1:80/back";
    /**
     * Not put in the intent; the tests expect the activity to open this URL after NG answers and
     * at the end of playback.
     */
    static final String RETURN = "http://127.0.0.1/vod/mypage";
    private BackendServer server;
    private PlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Called before any activity opens, so title 1001 starts each test without sessions from
        // an earlier one; vlogRefusalsUpToTheLimitStopWithADialog calls it again after opening.
        server.endSessions("1001");
    }

    public static String crypt(String url) throws Exception {
        // Same encryption as the live test, but uses the project's own Base64 encoder.
        return Base64.encode(TrippleDes.encryptECB(url.getBytes("UTF-8")));
    }

    /** Runs the main looper until the condition holds, while the tasks work in the background. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // 15 s deadline. The looper is idled before each check so callbacks that finished tasks
        // have posted run first.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        // Failures often show up as a dialog, so its text is added to the timeout message.
        fail("timed out" + (dialog() == null ? "" : ": " + dialog()));
    }

    static String dialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // null when no dialog has been shown.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** The ACTION_VIEW URL the dialog's button opens. */
    private String pressDialogButton() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work before reading the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent, so a later call sees only newer launches.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    private PlayerActivity open(String pid, String base) throws Exception {
        // Both URLs are encrypted the same way the activity expects; a different base lets a test
        // point the title's API at a missing path.
        Intent intent = new Intent().putExtra("pid", pid).putExtra("d", crypt(base)).putExtra("bk", crypt(BACK));
        activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Opens title 1001 at story 2, waits for its subtitle menu, then does what the engine does once keys are usable. */
    private void openAndEnableKeys() throws Exception {
        open("1001", BASE);
        await(() -> visible(R.id.subtitleToggleLayout));
        // Passing null is enough for the handler; this hides the spinner and makes the controls
        // usable.
        activity.onKeyEnable(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Callable<Boolean> logged(final String entry) {
        // Returns a condition for await; entries look like "vlog seek 0" or "logplyr 2900 0".
        return () -> server.titleLogs("1001").contains(entry);
    }

    @Test
    public void opensAndReachesTheRefusingPlayer() throws Exception {
        open("1001", BASE);
        await(() -> text(R.id.movieTitle).length() > 0);
        assertEquals("星の旅 & 海 第2話", text(R.id.movieTitle));
        // Story 2 sits between others, so previous, next and the nonstop switch are all shown.
        assertTrue(visible(R.id.playPrev) && visible(R.id.playNext) && visible(R.id.nonStopPlaybackLayout));
        // The licence refuses, so the engine never prepares and the spinner stays.
        assertTrue(visible(R.id.progressBar));
        VideoSurfaceView video = (VideoSurfaceView) activity.findViewById(R.id.videoSurfaceView);
        assertFalse(video.isPlaying());
        // -1 because the engine never prepared.
        assertEquals(-1, video.getHLSMode());
        await(() -> visible(R.id.subtitleToggleLayout));
        assertEquals("English", text(R.id.subtitle2));
        // This title fills the second slot with English and leaves the fourth hidden.
        assertFalse(visible(R.id.subtitle4));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-normal-port")
    public void phonePortraitControlsLeaveTheSeekBarOverHalfTheWidth() throws Exception {
        openAndEnableKeys();
        click(R.id.videoSurfaceView);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(R.id.playerLayout));
        // The seek bar must take more than half of the parent's width.
        assertTrue(activity.findViewById(R.id.seekBar).getWidth() * 2 > activity.findViewById(R.id.parentView).getWidth());
    }

    @Test
    public void ngAndErrorDialogsLeadToTheReturnOrBackUrl() throws Exception {
        // An unknown pid gets an NG answer whose dialog leads to the return URL.
        open("9999", BASE);
        await(() -> dialog() != null);
        assertEquals("作品が見つかりません (9999)", dialog());
        assertEquals(RETURN, pressDialogButton());

        // The title refuses this viewer's country (geo answers JP).
        open("2002", BASE);
        await(() -> dialog() != null && dialog().startsWith("お住まいの"));
        assertEquals(RETURN, pressDialogButton());

        // An HTTP failure shows its message and leads back.
        open("1001", "http://127.0.0.1:80/none/");
        await(() -> dialog() != null && dialog().startsWith("Http Error"));
        assertEquals("Http Error statusCode[404]", dialog());
        assertEquals(BACK, pressDialogButton());
    }

    @Test
    public void engineCallbacksDriveTheControls() throws Exception {
        openAndEnableKeys();
        assertFalse(visible(R.id.progressBar));
        // Losing key use brings the spinner back, and a finished seek hides it and selects
        // play/pause.
        activity.onKeyDisable(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(R.id.progressBar));
        activity.onSeekComplete(null);
        assertFalse(visible(R.id.progressBar));
        assertTrue(((ToggleButton) activity.findViewById(R.id.playPause)).getSelected());
        await(logged("vlog seek 0"));
        activity.onVideoSizeChanged(null, 1280, 720);

        // onError returns false and shows a dialog with both codes; it leads back rather than to
        // the return URL.
        assertTrue(activity.onError(null, 1, -1) == false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("接続できませんでした(-1/-1)", dialog());
        assertEquals(BACK, pressDialogButton());
    }

    @Test
    public void completionLogsAndGoesToTheReturnUrlWithoutNonstop() throws Exception {
        // Preference is initialised here because no activity has opened yet to do it.
        Preference.initialize(RuntimeEnvironment.getApplication());
        Preference.setNonStopFlg(false);
        openAndEnableKeys();
        activity.onCompletion(null);
        await(logged("vlog fin 0"));
        assertTrue(server.titleLogs("1001").contains("logplyr 2900 0"));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(RETURN, shadowOf(activity).getNextStartedActivity().getDataString());
        // After completion play/pause is disabled so the finished title cannot be restarted.
        assertFalse(activity.findViewById(R.id.playPause).isEnabled());

        // Back while the completion timer runs stops it: nothing is opened afterwards.
        openAndEnableKeys();
        activity.onCompletion(null);
        // Back during the completion timer; after the fin log arrives the test waits a further 600
        // ms and expects no started activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(logged("vlog fin 0"));
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // With video logging off no fin answer comes; the timer still ends and leaves.
        openAndEnableKeys();
        ((InitPlyrResponseBean) ReflectionHelpers.getField(activity, "initPlyrResponseBean")).getBody().getUidef().setVlog_enable(0);
        activity.onCompletion(null);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(RETURN, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void toggleButtonDeclaredSelectedShowsItsSelectedBackground() {
        ToggleButton button = new ToggleButton(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.selected, "true").addAttribute(R.attr.selectedBackground, "@drawable/toggle_selected").build());
        assertTrue(button.getSelected());
        // The background is the colour of the toggle_selected drawable, applied because the button
        // is declared selected.
        assertEquals(0xfff4c43a, ((ColorDrawable) button.getBackground()).getColor());
    }

    @Test
    public void nonstopCompletionPlaysTheNextStoryAndStopsAtTheLast() throws Exception {
        openAndEnableKeys();
        // Made visible directly so its toggles can be clicked without opening the menu.
        activity.findViewById(R.id.menuLayout).setVisibility(View.VISIBLE);
        click(R.id.nonStopOn);
        assertTrue(Preference.getNonStopFlg());
        assertTrue(((ToggleTextView) activity.findViewById(R.id.nonStopOn)).getSelected());
        activity.onCompletion(null);
        await(() -> text(R.id.movieTitle).endsWith("第3話"));
        // Story 3 is the last, so the next button is hidden.
        assertFalse(visible(R.id.playNext));

        // Story 3 is the last: nonstop ends at the return URL.
        activity.onKeyEnable(null);
        activity.onCompletion(null);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(RETURN, shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.nonStopOff);
        assertFalse(Preference.getNonStopFlg());
    }

    @Test
    public void controlsPauseResumeLockAndMenus() throws Exception {
        openAndEnableKeys();
        // The first tap shows the controls, the settings button the menu.
        click(R.id.videoSurfaceView);
        assertTrue(visible(R.id.playerLayout));
        click(R.id.settings);
        assertTrue(visible(R.id.menuLayout));

        click(R.id.playPause);
        // Starting playback logs this entry, and the spinner goes once the call has answered.
        await(logged("logplyr 2400 0"));
        await(() -> !visible(R.id.progressBar));
        ToggleButton playPause = (ToggleButton) activity.findViewById(R.id.playPause);
        assertTrue(playPause.getSelected());
        click(R.id.playPause);
        assertFalse(playPause.getSelected());
        await(logged("vlog pause 0"));
        // Pausing logs both a vlog pause and this entry.
        assertTrue(server.titleLogs("1001").contains("logplyr 2300 0"));

        click(R.id.lockScreen);
        assertTrue(((ToggleButton) activity.findViewById(R.id.lockScreen)).getSelected());
        assertFalse(Preference.getLockScreenOriantation());

        Preference.setBitrate(1500);
        click(R.id.bandOnOff);
        // Switching band limiting sets the stored bitrate to 0, whatever it was before.
        assertEquals(0, Preference.getBitrate());
        assertTrue(((ToggleTextView) activity.findViewById(R.id.bandOnOff)).getSelected());
    }

    @Test
    public void previousStoryComesFromChangeMovie() throws Exception {
        openAndEnableKeys();
        click(R.id.videoSurfaceView);
        click(R.id.playPrev);
        await(() -> text(R.id.movieTitle).endsWith("第1話"));
        // Story 1 is the first, so previous is hidden and next stays.
        assertFalse(visible(R.id.playPrev));
        assertTrue(visible(R.id.playNext));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void subtitleLanguageLoadsItsLinesAndSearchFindsTheLine() throws Exception {
        openAndEnableKeys();
        activity.findViewById(R.id.menuLayout).setVisibility(View.VISIBLE);
        click(R.id.subtitle2);
        assertTrue(((ToggleTextView) activity.findViewById(R.id.subtitle2)).getSelected());
        assertFalse(((ToggleTextView) activity.findViewById(R.id.subtitleOnOff)).getSelected());
        // searchCurrentSubtitle is private, so it is called through reflection; its argument is a
        // position in milliseconds.
        Method search = PlayerActivity.class.getDeclaredMethod("searchCurrentSubtitle", int.class);
        search.setAccessible(true);
        // Lines load in the background, so the test waits until a search finds one.
        await(() -> search.invoke(activity, 6000) != null);
        GetSubttlXmlResponseBean.TextlineAttr line = (GetSubttlXmlResponseBean.TextlineAttr) search.invoke(activity, 6000);
        assertEquals("A subtitle\non two lines", line.getTextline());
        // The line text holds one newline, so it counts as two lines.
        assertEquals(2, line.getLineCnt());
        assertEquals("Hello", ((GetSubttlXmlResponseBean.TextlineAttr) search.invoke(activity, 2000)).getTextline());

        // Suomi has ten lines, line n from 3n-2 s to 3n-0.5 s: the first, a line in each half, the middle and the last.
        click(R.id.subtitle3);
        await(() -> search.invoke(activity, 2000) != null);
        // 3000n - 1000 ms is 3n - 1 s, inside line n's span: for n = 4 that is 11 s, between 10 s
        // and 11.5 s.
        for (int n : new int[] {1, 4, 5, 8, 10}) {
            assertEquals("Rivi " + n, ((GetSubttlXmlResponseBean.TextlineAttr) search.invoke(activity, 3000 * n - 1000)).getTextline());
        }

        click(R.id.subtitleOnOff);
        assertTrue(((ToggleTextView) activity.findViewById(R.id.subtitleOnOff)).getSelected());
        // Selecting subtitleOnOff turns subtitles off, so no line is found even where one exists.
        assertNull(search.invoke(activity, 6000));
    }

    @Test
    public void nextStoryWithoutSubtitlesShowsNoneOfTheLastStorys() throws Exception {
        openAndEnableKeys();
        activity.findViewById(R.id.menuLayout).setVisibility(View.VISIBLE);
        click(R.id.subtitle2);
        Method search = PlayerActivity.class.getDeclaredMethod("searchCurrentSubtitle", int.class);
        search.setAccessible(true);
        await(() -> search.invoke(activity, 2000) != null);

        click(R.id.videoSurfaceView);
        click(R.id.playNext);
        await(() -> text(R.id.movieTitle).endsWith("第3話"));
        // Story 3 has no subtitles, so the menu and the line view are hidden and the old
        // language's lines are not searched.
        assertFalse(visible(R.id.subtitleToggleLayout));
        assertFalse(visible(R.id.subtitleLayout));
        assertNull(search.invoke(activity, 2000));
    }

    @Test
    public void vlogRefusalsUpToTheLimitStopWithADialog() throws Exception {
        openAndEnableKeys();
        // Ending the sessions after the activity has opened makes the backend refuse its next vlog
        // calls.
        server.endSessions("1001");
        activity.onSeekComplete(null);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // A single refusal shows nothing.
        assertNull(dialog());
        activity.onSeekComplete(null);
        // A second refusal stops playback with a dialog.
        await(() -> dialog() != null);
        assertEquals("視聴を継続できません", dialog());
        assertEquals(RETURN, pressDialogButton());
    }
}
