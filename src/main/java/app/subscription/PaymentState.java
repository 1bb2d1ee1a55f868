/*
 * Base for payment result screens: title and message resources plus optional actions, flags and an
 * error code, with a bitmask picking defaults.
 */
package app.subscription;

import tv.app1001.android.R;

public abstract class PaymentState {
	public final int titleRes;
	public final int messageRes;
	public final Integer primaryActionRes;
	public final Integer secondaryActionRes;
	public final boolean showBackButton;
	public final boolean showProgress;
	public final Integer errorCode;

	// Each bit of the mask selects the default value for one of the fields.
	public PaymentState(int titleRes, int messageRes, Integer actionRes, Integer errorCode, int defaults) {
		// The primary action is either null or startExploring, and actionRes only feeds the
		// secondary slot. Bit 0x40 is inverted, so clear means progress shows. titleRes and
		// messageRes ignore the mask.
		Integer startExploring = R.string.startExploring;
		Integer primary = (defaults & 8) != 0 ? null : startExploring;
		Integer secondary = (defaults & 0x10) != 0 ? null : actionRes;
		boolean backButton = (defaults & 0x20) != 0;
		boolean progress = (defaults & 0x40) == 0;
		Integer code = (defaults & 0x80) != 0 ? null : errorCode;
		this.titleRes = titleRes;
		this.messageRes = messageRes;
		this.primaryActionRes = primary;
		this.secondaryActionRes = secondary;
		this.showBackButton = backButton;
		this.showProgress = progress;
		this.errorCode = code;
	}
}
