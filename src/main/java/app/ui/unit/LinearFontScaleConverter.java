/*
 * a and b undo each other: b multiplies by fontScale and a divides by it. With fontScale 2, b maps
 * 14 to 28 and a maps 28 back to 14. A fontScale of 0 makes a return infinity, or NaN for an input
 * of 0.
 */
package app.ui.unit;

import app.fontscale.FontScaleConverter;

/**
 * Converts font sizes by a constant factor, [fontScale].
 */
public final class LinearFontScaleConverter implements FontScaleConverter {
    public final float fontScale;

    public LinearFontScaleConverter(float fontScale) {
        this.fontScale = fontScale;
    }

    @Override
    public final float a(float fontValue) {
        return fontValue / fontScale;
    }

    @Override
    public final float b(float dpValue) {
        return dpValue * fontScale;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LinearFontScaleConverter)) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==. This
        // keeps equals consistent with Float.hashCode.
        return Float.compare(fontScale, ((LinearFontScaleConverter) obj).fontScale) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(fontScale);
    }

    @Override
    public final String toString() {
        return "LinearFontScaleConverter(fontScale=" + fontScale + ')';
    }
}
