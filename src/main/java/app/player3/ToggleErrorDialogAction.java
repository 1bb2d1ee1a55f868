/*
 * A UI action with no fields. Its equality depends only on its class.
 */
package app.player3;

public final class ToggleErrorDialogAction implements UiAction {
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof ToggleErrorDialogAction) ? false : true;
    }

    public int hashCode() {
        // The hash code is that of false, matching the show=false text.
        return Boolean.hashCode(false);
    }

    public String toString() {
        return "ToggleErrorDialog(show=false)";
    }
}
