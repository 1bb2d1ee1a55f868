/*
 * Callback contract through which a player reports errors, state, property and track changes, and
 * through which it is started when ready.
 */
package app.analytics4;

public interface PlaybackController {
    void onError(String message);

    void onPropertyChanged(String propertyName, String propertyValue);

    void onStateChanged(int state);

    void onTrackAdded(TrackerEvent event);

    void onTrackRemoved(TrackerEvent event);

    boolean isReady();

    void start();
}
