/*
 * Event with no fields: any two instances are equal, all hash to Boolean.hashCode(false), which is
 * 1237, and all print show=false.
 */
package app.action;

public final class ToggleSafeModeWarningDialog implements FlowEvent {

    public final boolean equals(Object obj) {
        return this == obj || obj instanceof ToggleSafeModeWarningDialog;
    }

    public final int hashCode() {
        return Boolean.hashCode(false);
    }

    public final String toString() {
        return "ToggleSafeModeWarningDialog(show=false)";
    }
}
