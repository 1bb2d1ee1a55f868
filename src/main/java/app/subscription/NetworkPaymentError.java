/*
 * Payment error for a network failure, pairing the invalid-subscription title with the
 * network-failure message; equality and hash use only code.
 */
package app.subscription;

import tv.app1001.android.R;

public final class NetworkPaymentError extends PaymentState {
	public final int code;

	public NetworkPaymentError(int code) {
		// Mask 104 sets bits 8, 0x20 and 0x40: no primary action, back button shown, progress
		// hidden, tryAgain as secondary, code kept.
		super(R.string.invalidSubscriptionTitle, R.string.paymentFailedNetwork, R.string.tryAgain, code, 104);
		this.code = code;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof NetworkPaymentError)) {
			return false;
		}
		NetworkPaymentError networkPaymentError = (NetworkPaymentError) other;
		return this.code == networkPaymentError.code;
	}

	@Override
	public int hashCode() {
		return Integer.hashCode(this.code);
	}

	@Override
	public String toString() {
		return "NetworkPaymentError(code=" + this.code + ")";
	}
}
