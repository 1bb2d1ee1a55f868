/*
 * Two event types whose toString returns the stored value, which equals each constant's name.
 */
package app.analytics.facebook;

public enum FacebookEventType {
    MOBILE_APP_INSTALL("MOBILE_APP_INSTALL"),
    CUSTOM_APP_EVENTS("CUSTOM_APP_EVENTS");

    public final String value;

    FacebookEventType(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
