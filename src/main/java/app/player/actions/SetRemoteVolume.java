/*
 * Command carrying a remote volume as an int, compared and hashed by that value; toString labels
 * it volume.
 */
package app.player.actions;

public final class SetRemoteVolume extends PlayerCommand {
    public final int remoteVolume;

    public SetRemoteVolume(int volume) {
        this.remoteVolume = volume;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof SetRemoteVolume) && this.remoteVolume == ((SetRemoteVolume) obj).remoteVolume;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        return Integer.valueOf(this.remoteVolume).hashCode();
    }

    public final String toString() {
        return "SetRemoteVolume(volume=" + this.remoteVolume + ")";
    }
}
