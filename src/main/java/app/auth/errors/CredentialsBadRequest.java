/*
 * Bad-request error for the credentials group; the shared BAD_REQUEST instance uses the
 * authInternalServerError text. Equality depends only on the class, with a fixed hash.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class CredentialsBadRequest extends CredentialsError {
    public static final CredentialsBadRequest BAD_REQUEST = new CredentialsBadRequest(R.string.authInternalServerError);

    public CredentialsBadRequest(int messageResId) {
        super(messageResId);
    }

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof CredentialsBadRequest);
    }

    public int hashCode() {
        return 947313869;
    }

    public String toString() {
        return "BadRequest";
    }
}
