/*
 * Command carrying a forward target buffer level, compared, hashed and printed by that value.
 */
package app.player.actions;

public final class SetForwardTargetBufferLevel extends PlayerCommand {
    public final double forwardTargetBufferLevel;

    public SetForwardTargetBufferLevel(double level) {
        this.forwardTargetBufferLevel = level;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which keeps
            // equals consistent with Double.hashCode.
            return (obj instanceof SetForwardTargetBufferLevel) && Double.compare(this.forwardTargetBufferLevel, ((SetForwardTargetBufferLevel) obj).forwardTargetBufferLevel) == 0;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        return Double.valueOf(this.forwardTargetBufferLevel).hashCode();
    }

    public final String toString() {
        return "SetForwardTargetBufferLevel(level=" + this.forwardTargetBufferLevel + ")";
    }
}
