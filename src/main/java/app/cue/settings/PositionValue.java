/*
 * VttPosition variant that holds one float and has value equality, so two PositionValues with the
 * same number count as the same key in sets and maps.
 */
package app.cue.settings;

import strings.HashUtils;

public final class PositionValue extends VttPosition {
    public final float number;

    public PositionValue(float f) {
        this.number = f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PositionValue) {
            // Float.compare is used instead of ==, so NaN equals NaN and 0.0f differs from -0.0f,
            // which keeps equals consistent with Float.hashCode.
            return Float.compare(this.number, ((PositionValue) obj).number) == 0;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.number);
    }

    @Override
    public final String toString() {
        return HashUtils.appendAndBuild(new StringBuilder("PositionValue(number="), this.number, ')');
    }
}
