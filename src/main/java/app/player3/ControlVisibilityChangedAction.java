/*
 * A UI action with no fields whose equality depends only on its class.
 */
package app.player3;

public final class ControlVisibilityChangedAction implements UiAction {
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof ControlVisibilityChangedAction) ? false : true;
    }

    public int hashCode() {
        // The hash code is that of false, matching the isVisible=false text, so all instances
        // share it.
        return Boolean.hashCode(false);
    }

    public String toString() {
        return "OnControlVisibilityChanged(isVisible=false)";
    }
}
