/*
 * Singleton event value: equals is true for any instance of this class, and hashCode and toString
 * are constants, so instances are interchangeable.
 */
package app.subscription;

public final class NavigateGoToVoucherScreen {
	public static final NavigateGoToVoucherScreen instance = new NavigateGoToVoucherScreen();

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof NavigateGoToVoucherScreen)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return -1664693917;
	}

	@Override
	public String toString() {
		return "NavigateGoToVoucherScreen";
	}
}
