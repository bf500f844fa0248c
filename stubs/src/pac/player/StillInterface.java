/*
 * Stand-in for the native playback engine's still-image receiver (not rebuilt).
 */
package pac.player;

public interface StillInterface {
    void onSetStillImage(StillItem item);
}
