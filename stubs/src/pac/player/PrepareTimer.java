/*
 * Stand-in for the native playback engine's start-up watchdog (not rebuilt). With no engine behind
 * the refusing licence nothing ever plays, so there is nothing to watch: init, start and stop do
 * nothing and no thread is started.
 */
package pac.player;

public class PrepareTimer {
    public PrepareTimer(PacPlayer player) {}

    public void init(int time, int count) {}

    public void start() {}

    public void stop() {}
}
