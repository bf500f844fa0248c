package pac.player;

/**
 * Called when the player is ready to play.
 */
public interface OnPreparedListener {
    /**
     * Playback should be started from here, after the player reports it is ready.
     */
    void onPrepared(PacPlayer mp);
}
