/*
 * Playback update carrying a playback time, compared, hashed and printed by that value.
 */
package app.player.actions;

public final class SetPlaybackTime extends PlaybackUpdate {
    public final double playbackTime;

    public SetPlaybackTime(double playbackTime) {
        this.playbackTime = playbackTime;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            // Double.compare makes NaN equal to NaN and 0.0 unequal to -0.0, in line with
            // Double.hashCode.
            return (obj instanceof SetPlaybackTime) && Double.compare(this.playbackTime, ((SetPlaybackTime) obj).playbackTime) == 0;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        return Double.valueOf(this.playbackTime).hashCode();
    }

    public final String toString() {
        return "SetPlaybackTime(playbackTime=" + this.playbackTime + ")";
    }
}
