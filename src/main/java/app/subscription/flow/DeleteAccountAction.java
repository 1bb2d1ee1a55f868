/*
 * Single shared event value: any DeleteAccountAction equals any other, all hash to one constant,
 * and toString gives DeleteAccount.
 */
package app.subscription.flow;

public final class DeleteAccountAction implements SubscriptionFlowEvent {
    public static final DeleteAccountAction INSTANCE = new DeleteAccountAction();

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeleteAccountAction)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return -137309051;
    }

    public String toString() {
        return "DeleteAccount";
    }
}
