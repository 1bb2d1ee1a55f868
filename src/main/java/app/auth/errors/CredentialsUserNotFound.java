/*
 * User-not-found error for the credentials group, shared as USER_NOT_FOUND with the
 * authUserNoFound text.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class CredentialsUserNotFound extends CredentialsError {
    public static final CredentialsUserNotFound USER_NOT_FOUND = new CredentialsUserNotFound(R.string.authUserNoFound);

    public CredentialsUserNotFound(int messageResId) {
        super(messageResId);
    }

    /**
     * Every instance of this class is equal to every other, consistent with the fixed hash.
     */
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof CredentialsUserNotFound);
    }

    public int hashCode() {
        return -1160046947;
    }

    public String toString() {
        return "UserNotFound";
    }
}
