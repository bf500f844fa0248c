package pac.player;

/**
 * Called with playback information; return true when it was handled.
 */
public interface OnInfoListener {
    /**
     * Returning false leaves the information unhandled.
     */
    boolean onInfo(PacPlayer mp, int what, int extra);
}
