package app.analytics5;

/**
 * Eager singleton whose class initializer also forces BaseProvider to load first.
 */
public final class ConfigHolder {
    public static final ConfigHolder instance;

    static {
        ConfigHolder holder = new ConfigHolder();
        instance = holder;
        // Ensures the base provider is initialized.
        base.BaseProvider.companion.getClass();
    }
}
