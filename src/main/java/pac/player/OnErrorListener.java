package pac.player;

/**
 * Called on a playback error; return true when it was handled.
 */
public interface OnErrorListener {
    /**
     * Returning false lets the player go on to onCompletion.
     */
    boolean onError(PacPlayer mp, int what, int extra);
}
