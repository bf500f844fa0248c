/*
 * Stand-in for the native playback engine's version-2 player (not rebuilt); see EnginePlayer.
 */
package pac.player;

public class PacPlayerV2 extends EnginePlayer {
    public PacPlayerV2(int width, int height) {
    }
}
