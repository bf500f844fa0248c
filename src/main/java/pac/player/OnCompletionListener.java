package pac.player;

/**
 * Called when playback reaches the end, or after an error no listener handled.
 */
public interface OnCompletionListener {
    /**
     * Also follows an unhandled error, so it can run before the end is reached.
     */
    void onCompletion(PacPlayer mp);
}
