/*
 * A UI action with no fields whose equality depends only on its class.
 */
package app.player3;

public final class ToggleTrackSelectorDialogAction implements UiAction {
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof ToggleTrackSelectorDialogAction) ? false : true;
    }

    public int hashCode() {
        // All instances share the hash code of false, matching the show=false text.
        return Boolean.hashCode(false);
    }

    public String toString() {
        return "ToggleTrackSelectorDialog(show=false)";
    }
}
