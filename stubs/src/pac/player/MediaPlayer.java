/*
 * Stand-in for the native playback engine's GL drawing player (not rebuilt): it draws nothing.
 */
package pac.player;

public class MediaPlayer {
    public void DrawFrame() {}

    public void GlInit(int width, int height) {}
}
