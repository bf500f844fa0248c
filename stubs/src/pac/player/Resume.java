/*
 * Stand-in for the native playback engine's resume store (not rebuilt). Nothing in the plug-in
 * reads a resume time, so nothing is stored and getResume answers 0.
 */
package pac.player;

public class Resume {
    public void setResumeURL(String url) {}

    public void setResume(String userID, String contentID, int time) {}

    public int getResume(String userID, String contentID) {
        return 0;
    }
}
