/*
 * Catch-all login error in the PasswordError group, shared as UNKNOWN with the
 * loginErrorDescription text; instances are all equal and share one fixed hash.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class LoginUnknownError extends PasswordError {
    public static final LoginUnknownError UNKNOWN = new LoginUnknownError(R.string.loginErrorDescription);

    public LoginUnknownError(int messageResId) {
        super(messageResId);
    }

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof LoginUnknownError);
    }

    public int hashCode() {
        return 2072914041;
    }

    public String toString() {
        return "UnknownError";
    }
}
