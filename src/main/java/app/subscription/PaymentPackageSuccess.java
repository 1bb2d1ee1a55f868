/*
 * Success state built from the package-code premium and entitlement strings and exposed as one
 * shared instance; every instance compares equal.
 */
package app.subscription;

import tv.app1001.android.R;

public final class PaymentPackageSuccess extends PaymentState {
	/**
	 * Mask 144 sets bits 0x10 and 0x80: secondary action and error code become null, primary stays
	 * startExploring, progress shows, and there is no back button.
	 */
	public static final PaymentPackageSuccess instance = new PaymentPackageSuccess(R.string.welcomeToPackageCodePremium,
			R.string.packageCodeEntitlementDescription, null, null, 144);

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof PaymentPackageSuccess)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return 1705583923;
	}

	@Override
	public String toString() {
		return "PaymentPackageSuccess";
	}

	public PaymentPackageSuccess(int titleRes, int messageRes, Integer actionRes, Integer errorCode, int defaults) {
		super(titleRes, messageRes, actionRes, errorCode, defaults);
	}
}
