/*
 * Server-failure error for the credentials group, shared as INTERNAL_SERVER_ERROR with the
 * authInternalServerError text.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class CredentialsInternalServerError extends CredentialsError {
    public static final CredentialsInternalServerError INTERNAL_SERVER_ERROR = new CredentialsInternalServerError(R.string.authInternalServerError);

    public CredentialsInternalServerError(int messageResId) {
        super(messageResId);
    }

    /**
     * Any instance of this class matches, whatever its resource id; the constant hash agrees with
     * that.
     */
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof CredentialsInternalServerError);
    }

    public int hashCode() {
        return 717005541;
    }

    public String toString() {
        return "InternalServerError";
    }
}
