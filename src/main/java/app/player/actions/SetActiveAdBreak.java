/*
 * Playback update that carries whether an ad break is active, with equality, hash and text based
 * on that one flag.
 */
package app.player.actions;

public final class SetActiveAdBreak extends PlaybackUpdate {
    public final boolean activeAdBreak;

    public SetActiveAdBreak(boolean activeAdBreak) {
        this.activeAdBreak = activeAdBreak;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof SetActiveAdBreak)) {
                return false;
            }
            SetActiveAdBreak other = (SetActiveAdBreak) obj;
            // (!a) == b holds exactly when the two flags differ, so that case returns false.
            if (!this.activeAdBreak == other.activeAdBreak) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        return Boolean.valueOf(this.activeAdBreak).hashCode();
    }

    public final String toString() {
        return "SetActiveAdBreak(activeAdBreak=" + this.activeAdBreak + ")";
    }
}
