/*
 * Stand-in for the native playback engine's local HLS relay server (not rebuilt): it relays
 * nothing and ends at once.
 */
package pac.player;

public class MiniServer extends Thread {
    /** True while a playlist conversion runs; the stand-in never converts. */
    public static boolean isAlive = false;

    public void setPath(String connectPath, String oneDayPath, String name, boolean ishttps, boolean isManual,
            int bandWidth, int seektime, int connectMode, int dvrflag, String orgPath) {
    }

    public void stopServer() {}

    public void stopServer2() {}

    /** True once the server thread has ended. */
    public boolean ckThread() {
        return !isAlive();
    }
}
