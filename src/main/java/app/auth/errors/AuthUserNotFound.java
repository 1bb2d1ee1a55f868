/*
 * User-not-found error in the AuthError group, shared as USER_NOT_FOUND with the authUserNoFound
 * text; all instances are equal and share one constant hash.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class AuthUserNotFound extends AuthError {
    public static final AuthUserNotFound USER_NOT_FOUND = new AuthUserNotFound(R.string.authUserNoFound);

    public AuthUserNotFound(int messageResId) {
        super(messageResId);
    }

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof AuthUserNotFound);
    }

    public int hashCode() {
        return 1656631591;
    }

    public String toString() {
        return "UserNotFound";
    }
}
