/*
 * Event recording whether the dismissal came through the cancel button, compared by that flag
 * alone. Instances with the same flag are equal and share its Boolean.hashCode: 1231 for true and
 * 1237 for false.
 */
package app.action;

import hashing.HashUtils;

public final class OnDismissFamilyModeAwareness implements FlowEvent {

    public final boolean viaCancelButton;

    public OnDismissFamilyModeAwareness(boolean viaCancelButton) {
        this.viaCancelButton = viaCancelButton;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Null and objects of any other class fail this check, even when they hold a matching
        // boolean.
        if (!(obj instanceof OnDismissFamilyModeAwareness)) {
            return false;
        }
        return this.viaCancelButton == ((OnDismissFamilyModeAwareness) obj).viaCancelButton;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.viaCancelButton);
    }

    public final String toString() {
        return HashUtils.appendAndClose(
                new StringBuilder("OnDismissFamilyModeAwareness(viaCancelButton="),
                        this.viaCancelButton, ')');
    }
}
