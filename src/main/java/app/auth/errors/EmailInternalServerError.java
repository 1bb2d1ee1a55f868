/*
 * Server-failure error for the e-mail group, shared as INTERNAL_SERVER_ERROR with the
 * authInternalServerError text.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class EmailInternalServerError extends EmailError {
    public static final EmailInternalServerError INTERNAL_SERVER_ERROR = new EmailInternalServerError(R.string.authInternalServerError);

    public EmailInternalServerError(int messageResId) {
        super(messageResId);
    }

    /**
     * Equality checks only the class, never the resource id, which is why the hash is a constant.
     */
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof EmailInternalServerError);
    }

    public int hashCode() {
        return 1266232392;
    }

    public String toString() {
        return "InternalServerError";
    }
}
