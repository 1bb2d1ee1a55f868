/*
 * Event saying whether the casting restriction dialog should show, read through show or getShow.
 * Equality and hashing follow that flag alone.
 */
package app.action;

import hashing.HashUtils;

public final class ToggleCastingRestrictionDialog implements FlowEvent {

    public final boolean show;

    public ToggleCastingRestrictionDialog(boolean show) {
        this.show = show;
    }

    public final boolean getShow() {
        return this.show;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Null and instances of any other class are never equal to this event, even if they hold a
        // flag of the same value.
        if (!(obj instanceof ToggleCastingRestrictionDialog)) {
            return false;
        }
        return this.show == ((ToggleCastingRestrictionDialog) obj).show;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.show);
    }

    public final String toString() {
        return HashUtils.appendAndClose(new StringBuilder("ToggleCastingRestrictionDialog(show="),
            this.show, ')');
    }
}
