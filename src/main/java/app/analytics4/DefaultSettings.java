/*
 * Provides one shared lazy instance whose initializer is set, when the class loads, to the
 * BUILD_EVENT singleton.
 */
package app.analytics4;

public final class DefaultSettings extends SynchronizedLazy {
    public static final DefaultSettings DEFAULT;

    static {
        BUILD_EVENT trackerSetup = BUILD_EVENT.INSTANCE;
        DefaultSettings defaultSettings = new DefaultSettings();
        defaultSettings.initializer = trackerSetup;
        DEFAULT = defaultSettings;
    }
}
