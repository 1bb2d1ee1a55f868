/*
 * QR-login server-failure error, shared as INTERNAL_SERVER_ERROR with the
 * qrLoginInternalServerError text and code backend_error.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class QrLoginInternalServerError extends QrLoginError {
    public static final QrLoginInternalServerError INTERNAL_SERVER_ERROR = new QrLoginInternalServerError(R.string.qrLoginInternalServerError, "backend_error");

    public QrLoginInternalServerError(int messageResId, String code) {
        super(messageResId, code);
    }

    /**
     * Matches any instance of this class even one with a different code, in line with the constant
     * hash.
     */
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof QrLoginInternalServerError);
    }

    public int hashCode() {
        return -476550372;
    }

    public String toString() {
        return "InternalServerError";
    }
}
