/*
 * Stand-in for the native playback engine's resume store (not rebuilt): resume times kept in
 * memory per user and content.
 */
package pac.player;

import java.util.HashMap;
import java.util.Map;

public class Resume {
    private final Map<String, Integer> times = new HashMap<String, Integer>();

    public void setResumeURL(String url) {}

    public synchronized void setResume(String userID, String contentID, int time) {
        times.put(userID + "/" + contentID, time);
    }

    public synchronized int getResume(String userID, String contentID) {
        Integer time = times.get(userID + "/" + contentID);
        return time == null ? 0 : time;
    }
}
