/*
 * Command carrying a restart threshold, compared, hashed and printed by that value.
 */
package app.player.actions;

public final class SetRestartThreshold extends PlayerCommand {
    public final double restartThreshold;

    public SetRestartThreshold(double threshold) {
        this.restartThreshold = threshold;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Double.compare makes NaN equal to NaN and 0.0 unequal to -0.0, in line with
        // Double.hashCode.
        return (obj instanceof SetRestartThreshold) && Double.compare(this.restartThreshold, ((SetRestartThreshold) obj).restartThreshold) == 0;
    }

    public final int hashCode() {
        return Double.valueOf(this.restartThreshold).hashCode();
    }

    public final String toString() {
        return "SetRestartThreshold(threshold=" + this.restartThreshold + ")";
    }
}
