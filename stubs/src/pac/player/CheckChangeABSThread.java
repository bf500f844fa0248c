/*
 * Stand-in for the native playback engine's rendition watcher (not rebuilt): it watches until
 * stopped and changes nothing.
 */
package pac.player;

public class CheckChangeABSThread extends Thread {
    private volatile boolean running = true;

    public CheckChangeABSThread(PacPlayer player) {
    }

    @Override
    public void run() {
        while (running) {
            Tool.sleep(100);
        }
    }

    public void stopThread() {
        running = false;
    }

    public void setSeek() {}

    public void setPrepared() {}
}
