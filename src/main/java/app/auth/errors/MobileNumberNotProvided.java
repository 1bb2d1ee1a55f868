/*
 * Error for a missing mobile number in the MobileError group, shared as NUMBER_NOT_PROVIDED with
 * the authMobileNumberNotProvided text.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class MobileNumberNotProvided extends MobileError {
    public static final MobileNumberNotProvided NUMBER_NOT_PROVIDED = new MobileNumberNotProvided(R.string.authMobileNumberNotProvided);

    public MobileNumberNotProvided(int messageResId) {
        super(messageResId);
    }

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof MobileNumberNotProvided);
    }

    public int hashCode() {
        return -1623681281;
    }

    /**
     * Prints BadRequest rather than a name taken from the class, so logs show it under that label.
     */
    public String toString() {
        return "BadRequest";
    }
}
