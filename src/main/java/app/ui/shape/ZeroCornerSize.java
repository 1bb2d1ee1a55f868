/*
 * Gives zero pixels whatever the shape size or density; its value override and toString both
 * return the fixed string ZeroCornerSize.
 */
package app.ui.shape;

import inspection.ValueOverride;
import app.ui.unit.Density;

public final class ZeroCornerSize implements CornerSize, ValueOverride {

    @Override
    public final float toPx(long size, Density density) {
        return 0.0f;
    }

    @Override
    public final Object getValueOverride() {
        return "ZeroCornerSize";
    }

    @Override
    public final String toString() {
        return "ZeroCornerSize";
    }
}
