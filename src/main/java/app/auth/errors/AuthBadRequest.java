/*
 * Bad-request error in the AuthError group, shared as BAD_REQUEST with the authInternalServerError
 * text. Every instance equals every other and hashes to one constant.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class AuthBadRequest extends AuthError {
    public static final AuthBadRequest BAD_REQUEST = new AuthBadRequest(R.string.authInternalServerError);

    public AuthBadRequest(int messageResId) {
        super(messageResId);
    }

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof AuthBadRequest);
    }

    public int hashCode() {
        return -158133801;
    }

    public String toString() {
        return "BadRequest";
    }
}
