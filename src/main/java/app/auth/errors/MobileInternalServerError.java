/*
 * Server-failure error for the mobile group, shared as INTERNAL_SERVER_ERROR with the
 * authInternalServerError text.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class MobileInternalServerError extends MobileError {
    public static final MobileInternalServerError INTERNAL_SERVER_ERROR = new MobileInternalServerError(R.string.authInternalServerError);

    public MobileInternalServerError(int messageResId) {
        super(messageResId);
    }

    /**
     * Any instance of this class matches regardless of its resource id, so one constant hash
     * suffices.
     */
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof MobileInternalServerError);
    }

    public int hashCode() {
        return -542883597;
    }

    public String toString() {
        return "InternalServerError";
    }
}
