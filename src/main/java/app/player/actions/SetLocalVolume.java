/*
 * Command carrying a local volume as an int, compared and hashed by that value; toString labels it
 * volume.
 */
package app.player.actions;

public final class SetLocalVolume extends PlayerCommand {
    public final int localVolume;

    public SetLocalVolume(int volume) {
        this.localVolume = volume;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof SetLocalVolume) && this.localVolume == ((SetLocalVolume) obj).localVolume;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        return Integer.valueOf(this.localVolume).hashCode();
    }

    public final String toString() {
        return "SetLocalVolume(volume=" + this.localVolume + ")";
    }
}
