package com.evtato.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.evtato.bchPlayer.R;
import com.evtato.convert.TrippleDes;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    static final String BASE = "http://127.0.0.1:80/vod/";
    static final String BACK = "http://127.0.0.1:80/back";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    static String crypt(String url) throws Exception {
        return java.util.Base64.getEncoder().encodeToString(TrippleDes.encryptECB(url.getBytes("UTF-8")));
    }

    static Intent launch(String pid) throws Exception {
        return new Intent().putExtra("pid", pid).putExtra("d", crypt(BASE)).putExtra("bk", crypt(BACK));
    }

    /** Runs the main looper until the condition holds, while the tasks work in the background. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out" + (ShadowDialog.getLatestDialog() == null ? "" : ": " + shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
    }

    @Test
    public void opensAndReachesTheRefusingPlayer() throws Exception {
        final PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, launch("1001")).setup().get();
        final TextView title = (TextView) activity.findViewById(R.id.movieTitle);
        await(() -> title.getText().length() > 0);
        assertEquals("星の旅 & 海 第2話", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playPrev).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        await(() -> activity.findViewById(R.id.subtitleToggleLayout).getVisibility() == View.VISIBLE);
        assertEquals("English", ((TextView) activity.findViewById(R.id.subtitle2)).getText().toString());
    }

    @Test
    public void unknownTitleShowsTheServersMessage() throws Exception {
        Robolectric.buildActivity(PlayerActivity.class, launch("9999")).setup();
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("作品が見つかりません (9999)", shadowOf(dialog).getMessage().toString());
    }
}
