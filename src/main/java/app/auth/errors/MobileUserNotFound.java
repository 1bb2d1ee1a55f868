/*
 * User-not-found error for the mobile group, shared as USER_NOT_FOUND with the authUserNoFound
 * text; all instances are equal and share one constant hash.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class MobileUserNotFound extends MobileError {
    public static final MobileUserNotFound USER_NOT_FOUND = new MobileUserNotFound(R.string.authUserNoFound);

    public MobileUserNotFound(int messageResId) {
        super(messageResId);
    }

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof MobileUserNotFound);
    }

    public int hashCode() {
        return 2014776399;
    }

    public String toString() {
        return "UserNotFound";
    }
}
