/*
 * Payment error using the unknown-error title and description, with tryAgain as the secondary
 * action; equality and hash use only code.
 */
package app.subscription;

import tv.app1001.android.R;

public final class UnknownPaymentError extends PaymentState {
	public final int code;

	public UnknownPaymentError(int code) {
		// Mask 104 drops the primary action, shows the back button, hides progress and keeps code
		// as errorCode.
		super(R.string.unknown_error, R.string.unknown_error_description, R.string.tryAgain, code, 104);
		this.code = code;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof UnknownPaymentError)) {
			return false;
		}
		UnknownPaymentError unknownPaymentError = (UnknownPaymentError) other;
		return this.code == unknownPaymentError.code;
	}

	@Override
	public int hashCode() {
		return Integer.hashCode(this.code);
	}

	@Override
	public String toString() {
		return "UnknownPaymentError(code=" + this.code + ")";
	}
}
