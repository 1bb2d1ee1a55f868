/*
 * Represents a corner size as a percentage of the value SizeUtils.minDimension gives for the shape
 * size. It accepts only 0 to 100 and compares and hashes by that float.
 */
package app.ui.shape;

import checks.Preconditions;
import app.settings2.SizeUtils;
import inspection.ValueOverride;
import strings.HashUtils;
import app.ui.unit.Density;

public final class PercentCornerSize implements CornerSize, ValueOverride {

    public final float percent;

    public PercentCornerSize(float f) {
        // The field is set before the range check. NaN passes the check because both comparisons
        // are false, while values outside 0 to 100 go to Preconditions.require.
        this.percent = f;
        if (!(f < 0.0f) && !(f > 100.0f)) {
            return;
        }
        Preconditions.require(
                "The percent should be in the range of [0, 100]"
        );
    }

    @Override
    public final float toPx(long size, Density density) {
        // With 50 percent and a minDimension of 40, the result is 0.5 * 40 = 20.
        float minDimension = SizeUtils.minDimension(size);
        return percent / 100.0f * minDimension;
    }

    public final boolean equals(Object other) {
        return this == other ||
                other instanceof PercentCornerSize &&
                        Float.compare(percent,
                                ((PercentCornerSize) other).percent) == 0;
    }

    public final Object getValueOverride() {
        StringBuilder sb = new StringBuilder();
        return HashUtils.appendValue(sb,
                percent, '%');
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(percent);
    }

    public final String toString() {
        return "CornerSize(size = "
                + percent + "%)";
    }

}
