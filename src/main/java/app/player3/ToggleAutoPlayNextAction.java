/*
 * A UI action that carries the autoplay-next choice, with equality and hash code based on that
 * boolean.
 */
package app.player3;

public final class ToggleAutoPlayNextAction implements UiAction {
    public final boolean isAutoPlay;

    public ToggleAutoPlayNextAction(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Two actions are equal only when their isAutoPlay values match, so actions with true and
        // with false are different keys.
        return !(obj instanceof ToggleAutoPlayNextAction) ? false : this.isAutoPlay == ((ToggleAutoPlayNextAction) obj).isAutoPlay;
    }

    public int hashCode() {
        return Boolean.hashCode(this.isAutoPlay);
    }

    public String toString() {
        return "ToggleAutoPlayNext(isAutoPlay=" + this.isAutoPlay + ")";
    }
}
