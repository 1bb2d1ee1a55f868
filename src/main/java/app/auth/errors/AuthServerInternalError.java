/*
 * Internal server error in the AuthServerError group, shared as INTERNAL_SERVER_ERROR with the
 * authInternalServerError text.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class AuthServerInternalError extends AuthServerError {
    public static final AuthServerInternalError INTERNAL_SERVER_ERROR = new AuthServerInternalError(R.string.authInternalServerError);

    public AuthServerInternalError(int messageResId) {
        super(messageResId);
    }

    /**
     * Equal to any instance of this class; the resource id plays no part, matching the constant
     * hash.
     */
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof AuthServerInternalError);
    }

    public int hashCode() {
        return -839552648;
    }

    public String toString() {
        return "InternalServerError";
    }
}
