package app.player.track2;

/**
 * Listener to be notified of track selection invalidations.
 */
public interface InvalidationListener {
    /**
     * Called when the track selections have been invalidated.
     */
    void onTrackSelectionsInvalidated();
    /**
     * Has an empty default. BaseTrackSelector.invalidate calls onTrackSelectionsInvalidated, not
     * this method.
     */
    default void onInvalidated() {
    }
}
