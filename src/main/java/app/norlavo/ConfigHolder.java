/*
 * Wraps one Config in a final field fixed at construction.
 */
package app.norlavo;

import app.config.Config;

public final class ConfigHolder {
    public final Config config;

    public ConfigHolder(Config config) {
        this.config = config;
    }
}
