/*
 * Server-failure error in the AuthError group, shared as INTERNAL_SERVER_ERROR with the
 * authInternalServerError text.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class AuthInternalServerError extends AuthError {
    public static final AuthInternalServerError INTERNAL_SERVER_ERROR = new AuthInternalServerError(R.string.authInternalServerError);

    public AuthInternalServerError(int messageResId) {
        super(messageResId);
    }

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof AuthInternalServerError);
    }

    public int hashCode() {
        return 1265269019;
    }

    /**
     * Prints the same name as the other internal-server-error classes, so the string alone does
     * not identify this type.
     */
    public String toString() {
        return "InternalServerError";
    }
}
