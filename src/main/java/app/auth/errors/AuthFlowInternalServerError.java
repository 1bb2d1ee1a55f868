/*
 * Server-failure error for the auth flow, with a shared INTERNAL_SERVER_ERROR instance that uses
 * the authInternalServerError text.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class AuthFlowInternalServerError extends AuthFlowError {
    public static final AuthFlowInternalServerError INTERNAL_SERVER_ERROR = new AuthFlowInternalServerError(R.string.authInternalServerError);

    public AuthFlowInternalServerError(int messageResId) {
        super(messageResId);
    }

    public boolean equals(Object obj) {
        // Type alone decides equality, so instances built with other resource ids still match; the
        // fixed hash keeps that consistent.
        return this == obj || (obj instanceof AuthFlowInternalServerError);
    }

    public int hashCode() {
        return 1218001494;
    }

    public String toString() {
        return "InternalServerError";
    }
}
