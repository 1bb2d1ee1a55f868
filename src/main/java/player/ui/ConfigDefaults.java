/*
 * Creates one shared ComposableLambda at class initialisation by wrapping the ConfigContent
 * singleton with a fixed key and a false flag.
 */
package player.ui;

import app.ui.composable.ComposableLambda;

public abstract class ConfigDefaults {
    public static final ComposableLambda config;

    static {
        ConfigContent content = ConfigContent.INSTANCE;
        config = new ComposableLambda(-710144083, content, false);
    }
}
