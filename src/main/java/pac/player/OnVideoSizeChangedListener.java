package pac.player;

/**
 * Called when the video size is known or changes.
 */
public interface OnVideoSizeChangedListener {
    /**
     * Sent again on every change, so layouts should follow the latest width and height.
     */
    void onVideoSizeChanged(PacPlayer mp, int width, int height);
}
