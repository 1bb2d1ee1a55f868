/*
 * A UI action carrying a seek position as a float, compared and hashed by that value.
 */
package app.player3;

public final class SeekToAction implements UiAction {
    public final float position;

    public SeekToAction(float position) {
        this.position = position;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Float.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which matches
        // Float.hashCode.
        return !(obj instanceof SeekToAction) ? false : Float.compare(this.position, ((SeekToAction) obj).position) == 0;
    }

    public int hashCode() {
        return Float.hashCode(this.position);
    }

    public String toString() {
        return "SeekTo(position=" + this.position + ")";
    }
}
