/*
 * Holds an orientation set directly by its owner; getOrientation returns that field as it stands
 * and never computes or updates it.
 */
package app.factories;

import app.orientation.DoubleTriple;
import app.orientation.OrientationProvider;
import app.orientation.OrientationSource;

public final class FallbackOrientationSource implements OrientationSource {
    public DoubleTriple orientation;
    public OrientationProvider provider;
    public double referenceYaw;

    @Override
    public final DoubleTriple getOrientation() {
        return this.orientation;
    }
}
