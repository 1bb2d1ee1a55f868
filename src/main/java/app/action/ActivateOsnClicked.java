/*
 * Immutable event carrying one flag, doNotShowAgain, and compared by value. Two instances are
 * equal exactly when their flags match, and the hash is that flag's Boolean hash.
 */
package app.action;

public final class ActivateOsnClicked implements FlowEvent {

    public final boolean doNotShowAgain;

    public ActivateOsnClicked(boolean doNotShowAgain) {
        this.doNotShowAgain = doNotShowAgain;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof ActivateOsnClicked)) {
            return false;
        }
        return this.doNotShowAgain == ((ActivateOsnClicked) obj).doNotShowAgain;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.doNotShowAgain);
    }

    public final String toString() {
        return "ActivateOsnClicked(doNotShowAgain=" + this.doNotShowAgain + ")";
    }
}
