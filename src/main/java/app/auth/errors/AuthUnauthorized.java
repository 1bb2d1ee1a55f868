/*
 * Unauthorized error in the AuthError group; its shared UNAUTHORIZED instance shows the
 * authInvalidCredentials text. Any two instances are equal and share one hash.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class AuthUnauthorized extends AuthError {
    public static final AuthUnauthorized UNAUTHORIZED = new AuthUnauthorized(R.string.authInvalidCredentials);

    public AuthUnauthorized(int messageResId) {
        super(messageResId);
    }

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof AuthUnauthorized);
    }

    public int hashCode() {
        return 1492151489;
    }

    public String toString() {
        return "Unauthorized";
    }
}
