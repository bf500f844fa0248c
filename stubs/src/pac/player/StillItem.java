/*
 * Stand-in for the native playback engine's still-image item (not rebuilt).
 */
package pac.player;

public class StillItem {
}
