/*
 * Event holding isDecline, readable through the field or getDecline. Equality and hash depend on
 * that one flag only.
 */
package app.action;

public final class OnCloseConsentBottomSheet implements FlowEvent {

    public final boolean isDecline;

    public OnCloseConsentBottomSheet(boolean isDecline) {
        this.isDecline = isDecline;
    }

    public final boolean getDecline() {
        return this.isDecline;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnCloseConsentBottomSheet)) {
            return false;
        }
        return this.isDecline == ((OnCloseConsentBottomSheet) obj).isDecline;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.isDecline);
    }

    /**
     * The output keeps the field name, so a true flag prints as
     * OnCloseConsentBottomSheet(isDecline=true).
     */
    public final String toString() {
        return "OnCloseConsentBottomSheet(isDecline=" + this.isDecline + ")";
    }
}
