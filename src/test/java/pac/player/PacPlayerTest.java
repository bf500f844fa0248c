/*
 * Builds a Robolectric activity, passes it to PacPlayer.setInit, and checks that init on a new
 * player returns -2 within ten seconds; every later playback, seek and teardown call must then
 * return without throwing, while the queries report idle values: not playing, zero duration and
 * position, -1 for getNumABR and null for getDataABR.
 */
package pac.player;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PacPlayerTest {
    @Test
    public void licenceRefusesAndEveryCallIsASafeNoOp() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        PacPlayer.setInit(activity, "sp.player.example", 1);
        PacPlayer player = new PacPlayer(activity);
        long start = System.currentTimeMillis();
        assertEquals(-2, player.init("media.example"));
        // The elapsed-time bound makes a blocking init fail the test instead of stalling it.
        assertTrue(System.currentTimeMillis() - start < 10000);

        // Clearing the log first makes index 0 under the PacPlayer tag the entry written by
        // setDataSource, not one left from init.
        ShadowLog.clear();
        player.setDataSource("http://127.0.0.1/vod/movie.m3u8?token=1", true, 2000, 10);
        // Ignored while the player is not enabled: no relay server starts.
        assertEquals("sds err ::false", ShadowLog.getLogsForTag("PacPlayer").get(0).msg);
        player.prepareAsync();
        player.start();
        player.startPrepareTimer(10, 2);
        assertFalse(player.isPlaying());
        assertEquals(0, player.getDuration());
        assertEquals(0, player.getCurrentPosition());
        assertEquals(-1, player.getNumABR());
        assertNull(player.getDataABR(0));
        // A playlist change is pending until an engine plays, so keys stay disabled.
        assertFalse(player.isKeyEnable());
        player.seekTo(1000);
        player.reset();
        player.stop();
        player.release();
        assertFalse(player.isPlaying());
    }
}
