/*
 * QR-login unauthorized error, shared as UNAUTHORIZED with the qrLoginUnauthorizedError text and
 * code unauthorized.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class QrLoginUnauthorized extends QrLoginError {
    public static final QrLoginUnauthorized UNAUTHORIZED = new QrLoginUnauthorized(R.string.qrLoginUnauthorizedError, "unauthorized");

    public QrLoginUnauthorized(int messageResId, String code) {
        super(messageResId, code);
    }

    /**
     * Matches every instance of this class, ignoring code and resource id, in line with the fixed
     * hash.
     */
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof QrLoginUnauthorized);
    }

    public int hashCode() {
        return -513521184;
    }

    public String toString() {
        return "Unauthorized";
    }
}
