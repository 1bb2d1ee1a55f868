package app.analytics4;

public interface AnalyticsHub {
    /**
     * The same instance as DefaultSettings.DEFAULT, reachable through the interface.
     */
    public static final DefaultSettings DEFAULT_SETTINGS = DefaultSettings.DEFAULT;

    /** Builds one event with the setup and sends it to every tracker. */
    void track(kotlin.jvm.functions.Function1<? super EventBuilder, ?> setup);
}
