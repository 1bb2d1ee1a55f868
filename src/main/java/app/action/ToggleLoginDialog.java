/*
 * Event with no fields: every instance equals every other, hashCode is the constant 1237 * 31 +
 * 1237 = 39584, and toString always reports show and backToContentDetails as false.
 */
package app.action;

public final class ToggleLoginDialog implements FlowEvent {

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToggleLoginDialog)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return Boolean.hashCode(false) + (Boolean.hashCode(false) * 31);
    }

    public final String toString() {
        return "ToggleLoginDialog(show=false, backToContentDetails=false)";
    }
}
