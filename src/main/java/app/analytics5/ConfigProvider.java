/*
 * Re-exports the shared ConfigHolder singleton as the interface's default configuration.
 */
package app.analytics5;

public interface ConfigProvider {
    public static final ConfigHolder defaultConfig = ConfigHolder.instance;
}
