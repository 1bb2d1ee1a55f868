/*
 * Command carrying a startup threshold, compared, hashed and printed by that value.
 */
package app.player.actions;

public final class SetStartupThreshold extends PlayerCommand {
    public final double startupThreshold;

    public SetStartupThreshold(double threshold) {
        this.startupThreshold = threshold;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Double.compare makes NaN equal to NaN and 0.0 unequal to -0.0, in line with
        // Double.hashCode.
        return (obj instanceof SetStartupThreshold) && Double.compare(this.startupThreshold, ((SetStartupThreshold) obj).startupThreshold) == 0;
    }

    public final int hashCode() {
        return Double.valueOf(this.startupThreshold).hashCode();
    }

    public final String toString() {
        return "SetStartupThreshold(threshold=" + this.startupThreshold + ")";
    }
}
