/*
 * Single shared state that reuses the invalid-subscription title and network-failure message; all
 * instances compare equal.
 */
package app.subscription;

import tv.app1001.android.R;

public final class UserCanceled extends PaymentState {
	/**
	 * Mask 232 sets bits 8, 0x20, 0x40 and 0x80: no primary action or error code, back button
	 * shown, progress hidden, tryAgain as secondary.
	 */
	public static final UserCanceled instance = new UserCanceled(R.string.invalidSubscriptionTitle, R.string.paymentFailedNetwork,
			R.string.tryAgain, null, 232);

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof UserCanceled)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return 630035156;
	}

	@Override
	public String toString() {
		return "UserCanceled";
	}

	public UserCanceled(int titleRes, int messageRes, Integer actionRes, Integer errorCode, int defaults) {
		super(titleRes, messageRes, actionRes, errorCode, defaults);
	}
}
