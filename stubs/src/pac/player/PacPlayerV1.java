/*
 * Stand-in for the native playback engine's version-1 player (not rebuilt); see EnginePlayer.
 */
package pac.player;

public class PacPlayerV1 extends EnginePlayer {
    public PacPlayerV1(int width, int height) {
    }
}
