package pac.player;

/**
 * Called when the first frame is shown.
 */
public interface OnDispStartListener {
    /**
     * Marks the first shown frame. Readiness to play is reported by onPrepared.
     */
    void onDispStart(PacPlayer mp);
}
