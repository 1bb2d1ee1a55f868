/*
 * Represents a corner size as a fixed value that Density converts to pixels, whatever the shape's
 * size. Equality and hashing both go by that float.
 */
package app.ui.shape;

import inspection.ValueOverride;
import app.ui.unit.Density;
import app.ui.unit.DimensionComparator;

public final class AbsoluteCornerSize implements CornerSize, ValueOverride {

    public final float size;

    public AbsoluteCornerSize(float size) {
        this.size = size;
    }

    @Override
    public final float toPx(long size, Density density) {
        // The shape size argument is ignored, so every shape gets the same radius at the same
        // density.
        return density.toPx(this.size);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj)
            return obj instanceof AbsoluteCornerSize
                    && DimensionComparator.areEqual(
                    size,
                    ((AbsoluteCornerSize) obj).size
            );
        return true;
    }

    @Override
    public final Object getValueOverride() {
        return new DimensionComparator(this.size);
    }

    public final int hashCode() {
        return Float.hashCode(this.size);
    }

    public final String toString() {
        // For a size of 8 this reads CornerSize(size = 8.0.dp).
        return "CornerSize(size = "
                + this.size
                + ".dp)";
    }

}
