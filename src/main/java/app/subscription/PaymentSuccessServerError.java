/*
 * Single shared error state with the invalid-subscription title and message; every instance
 * compares equal, and hashCode is a constant.
 */
package app.subscription;

import tv.app1001.android.R;

public final class PaymentSuccessServerError extends PaymentState {
	/**
	 * Mask 104 with code 66 yields errorCode 66, secondary retryPayment, no primary action, back
	 * button shown and progress hidden.
	 */
	public static final PaymentSuccessServerError instance = new PaymentSuccessServerError(R.string.invalidSubscriptionTitle,
			R.string.invalidSubscriptionMessage, R.string.retryPayment, 66, 104);

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof PaymentSuccessServerError)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return 2146024920;
	}

	@Override
	public String toString() {
		return "PaymentSuccessServerError";
	}

	public PaymentSuccessServerError(int titleRes, int messageRes, Integer actionRes, Integer errorCode, int defaults) {
		super(titleRes, messageRes, actionRes, errorCode, defaults);
	}
}
