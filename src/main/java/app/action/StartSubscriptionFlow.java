/*
 * Event with one flag, isVoucherFlow, which getVoucherFlow also returns. Equal instances have
 * equal flags and hash to Boolean.hashCode of that flag.
 */
package app.action;

import hashing.HashUtils;

public final class StartSubscriptionFlow implements FlowEvent {

    public final boolean isVoucherFlow;

    public StartSubscriptionFlow(boolean isVoucherFlow) {
        this.isVoucherFlow = isVoucherFlow;
    }

    public final boolean getVoucherFlow() {
        return this.isVoucherFlow;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so instanceof matches only this exact class; it also rejects null.
        if (!(obj instanceof StartSubscriptionFlow)) {
            return false;
        }
        return this.isVoucherFlow == ((StartSubscriptionFlow) obj).isVoucherFlow;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.isVoucherFlow);
    }

    public final String toString() {
        return HashUtils.appendAndClose(new StringBuilder("StartSubscriptionFlow(isVoucherFlow="),
            this.isVoucherFlow, ')');
    }
}
