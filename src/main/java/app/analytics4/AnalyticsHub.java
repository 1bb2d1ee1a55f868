package app.analytics4;

public interface AnalyticsHub {
    /**
     * The same instance as DefaultSettings.DEFAULT, reachable through the interface.
     */
    public static final DefaultSettings DEFAULT_SETTINGS = DefaultSettings.DEFAULT;
}
