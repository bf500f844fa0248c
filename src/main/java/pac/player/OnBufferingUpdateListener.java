package pac.player;

/**
 * Called with the buffered share of the stream, in percent.
 */
public interface OnBufferingUpdateListener {
    /**
     * A share of the stream, so 0 to 100, where 100 means fully buffered.
     */
    void onBufferingUpdate(PacPlayer mp, int percent);
}
