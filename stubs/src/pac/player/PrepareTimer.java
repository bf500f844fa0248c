/*
 * Stand-in for the native playback engine's start-up watchdog (not rebuilt): every `time` ms it asks
 * the player whether it plays; after `count` checks without playback it reports a line error.
 * With no engine the player never plays, and its line error does nothing.
 */
package pac.player;

import java.util.Timer;
import java.util.TimerTask;

public class PrepareTimer {
    private final PacPlayer player;
    private Timer timer;
    private int time;
    private int count;

    public PrepareTimer(PacPlayer player) {
        this.player = player;
    }

    public void init(int time, int count) {
        this.time = Math.max(1, time);
        this.count = count;
    }

    public synchronized void start() {
        timer = new Timer("PrepareTimer", true);
        timer.schedule(new TimerTask() {
            private int checks = 0;

            @Override
            public void run() {
                if (player.isPlayingCheck()) {
                    stop();
                } else if (++checks >= count) {
                    stop();
                    player.lineStateError();
                }
            }
        }, time, time);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
