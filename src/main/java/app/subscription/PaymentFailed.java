/*
 * Payment error showing the invalid-subscription title and message, with retryPayment as the
 * secondary action; equality and hash depend only on code.
 */
package app.subscription;

import tv.app1001.android.R;

public final class PaymentFailed extends PaymentState {
	public final int code;

	public PaymentFailed(int code) {
		// Mask 104 clears the primary action, shows the back button, hides progress and keeps
		// code.
		super(R.string.invalidSubscriptionTitle, R.string.invalidSubscriptionMessage, R.string.retryPayment, code, 104);
		this.code = code;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof PaymentFailed)) {
			return false;
		}
		PaymentFailed paymentFailed = (PaymentFailed) other;
		return this.code == paymentFailed.code;
	}

	@Override
	public int hashCode() {
		return Integer.hashCode(this.code);
	}

	@Override
	public String toString() {
		return "PaymentFailed(code=" + this.code + ")";
	}
}
