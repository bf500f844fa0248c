/*
 * Stand-in for the native playback engine's version-0 player (not rebuilt); see EnginePlayer.
 */
package pac.player;

public class PacPlayerV0 extends EnginePlayer {
    public PacPlayerV0(int width, int height) {
    }

    public void setStillFlag() {}
}
