/*
 * VttLine variant that holds one float and has value equality, so two LineValues with the same
 * number count as the same key in sets and maps.
 */
package app.cue.settings;

import strings.HashUtils;

public final class LineValue extends VttLine {
    public final float number;

    public LineValue(float f) {
        this.number = f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof LineValue) {
            // Float.compare is used instead of ==, so NaN equals NaN and 0.0f differs from -0.0f,
            // which keeps equals consistent with Float.hashCode.
            return Float.compare(this.number, ((LineValue) obj).number) == 0;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.number);
    }

    @Override
    public final String toString() {
        return HashUtils.appendAndBuild(new StringBuilder("LineValue(number="), this.number, ')');
    }
}
