package ad.tracking;

import app.di.ServiceProvider;

/**
 * Base type for an amount given either as a Fraction or as a Time.
 */
public abstract class Amount {
    public static final ServiceProvider DEFAULT = new ServiceProvider(9);
}
