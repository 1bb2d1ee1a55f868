/*
 * Holds one process-wide ServiceProvider, built with the argument 2, in a static field that every
 * class shares.
 */
package app.constants;

import app.di.ServiceProvider;

public abstract class SharedHolder {

    public static final ServiceProvider shared = new ServiceProvider(2);
}
