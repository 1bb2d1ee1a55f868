package tracking;

import app.analytics4.TrackerEvent;

/**
 * One analytics destination (Firebase, Amplitude, Braze, Sentry, Statsig) as EventDispatcher
 * drives it: started once when enabled, then handed every event.
 */
public interface Phase {
    void start();

    void setLogLevel(LogLevel level);

    boolean isEnabled();

    void trackEvent(TrackerEvent event);

    void trackError(TrackerEvent event);

    void setUserId(String userId);

    void setUserProperty(String key, String value);

    /**
     * Events that carry an exception go to trackError, all others to trackEvent.
     */
    default void track(TrackerEvent event) {
        if (event.getException() != null) {
            trackError(event);
        } else {
            trackEvent(event);
        }
    }

    /**
     * Called after each event; the destinations send on their own, so there is nothing to flush.
     */
    default void dispatch(int mode) {
    }
}
