/*
 * Unauthorized error for the auth flow; the shared UNAUTHORIZED instance uses the authUnauthorized
 * text.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class AuthFlowUnauthorized extends AuthFlowError {
    public static final AuthFlowUnauthorized UNAUTHORIZED = new AuthFlowUnauthorized(R.string.authUnauthorized);

    public AuthFlowUnauthorized(int messageResId) {
        super(messageResId);
    }

    /**
     * Matches any instance of this class whatever its resource id, in line with the constant hash.
     */
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof AuthFlowUnauthorized);
    }

    public int hashCode() {
        return -1874802714;
    }

    public String toString() {
        return "Unauthorized";
    }
}
