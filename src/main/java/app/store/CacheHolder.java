/*
 * Builds one shared ServiceProvider, argument 26, at class initialisation.
 */
package app.store;

import app.di.ServiceProvider;

public abstract class CacheHolder {
    public static final ServiceProvider cache;

    static {
        ServiceProvider sp = new ServiceProvider(26);
        cache = sp;
    }
}
