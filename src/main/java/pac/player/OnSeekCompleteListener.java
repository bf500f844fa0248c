package pac.player;

/**
 * Called when a seek has finished.
 */
public interface OnSeekCompleteListener {
    /**
     * Sent once per finished seek, to the player passed as mp.
     */
    void onSeekComplete(PacPlayer mp);
}
