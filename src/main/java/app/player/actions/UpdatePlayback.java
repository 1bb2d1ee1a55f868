/*
 * Playback update carrying a PlaybackState. equals compares the states by reference, and hashCode
 * and toString use the state itself.
 */
package app.player.actions;

import player.PlaybackState;

public final class UpdatePlayback extends PlaybackUpdate {
    public final PlaybackState playback;

    public UpdatePlayback(PlaybackState playbackState) {
        this.playback = playbackState;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof UpdatePlayback) && this.playback == ((UpdatePlayback) obj).playback;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        return this.playback.hashCode();
    }

    public final String toString() {
        return "UpdatePlayback(playback=" + this.playback + ")";
    }
}
