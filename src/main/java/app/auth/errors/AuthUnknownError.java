/*
 * Catch-all error placed directly under AuthApiError, shared as UNKNOWN with the authUnknownError
 * text; instances all compare equal and hash to one constant.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class AuthUnknownError extends AuthApiError {
    public static final AuthUnknownError UNKNOWN = new AuthUnknownError(R.string.authUnknownError);

    public AuthUnknownError(int messageResId) {
        super(messageResId);
    }

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof AuthUnknownError);
    }

    public int hashCode() {
        return -1172354778;
    }

    public String toString() {
        return "UnknownError";
    }
}
