/*
 * Exposes one shared ServiceProvider, built with argument 21, as DEFAULT_DISPATCHER.
 */
package player.audio;

import app.di.ServiceProvider;

public abstract class DefaultScopeHolder {
    public static final ServiceProvider DEFAULT_DISPATCHER = new ServiceProvider(21);
}
