/*
 * User-not-found error for the e-mail group, shared as USER_NOT_FOUND with the authUserNoFound
 * text; instances all compare equal with one constant hash.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class EmailUserNotFound extends EmailError {
    public static final EmailUserNotFound USER_NOT_FOUND = new EmailUserNotFound(R.string.authUserNoFound);

    public EmailUserNotFound(int messageResId) {
        super(messageResId);
    }

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof EmailUserNotFound);
    }

    public int hashCode() {
        return 1735198362;
    }

    public String toString() {
        return "UserNotFound";
    }
}
