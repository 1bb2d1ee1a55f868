/*
 * Command that carries whether the app is in the background, with equality, hash and text based on
 * that flag.
 */
package app.player.actions;

public final class SetAppInBackground extends PlayerCommand {
    public final boolean isAppInBackground;

    public SetAppInBackground(boolean isAppInBackground) {
        this.isAppInBackground = isAppInBackground;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof SetAppInBackground)) {
                return false;
            }
            SetAppInBackground other = (SetAppInBackground) obj;
            // (!a) == b holds exactly when the two flags differ; for example true against false
            // returns false.
            if (!this.isAppInBackground == other.isAppInBackground) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        return Boolean.valueOf(this.isAppInBackground).hashCode();
    }

    public final String toString() {
        return "SetAppInBackground(isAppInBackground=" + this.isAppInBackground + ")";
    }
}
