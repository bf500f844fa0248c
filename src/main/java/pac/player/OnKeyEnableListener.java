package pac.player;

/**
 * Called when the player starts and stops accepting key input (seeks, rendition changes).
 */
public interface OnKeyEnableListener {
    /**
     * Between onKeyDisable and onKeyEnable, key input is not accepted.
     */
    void onKeyEnable(PacPlayer mp);
    void onKeyDisable(PacPlayer mp);
}
