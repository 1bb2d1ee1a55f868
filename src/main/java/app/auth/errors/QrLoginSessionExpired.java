/*
 * Error for an expired QR-login session, shared as EXPIRED with the qrLoginSessionExpiredError
 * text and code expired_qr.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class QrLoginSessionExpired extends QrLoginError {
    public static final QrLoginSessionExpired EXPIRED = new QrLoginSessionExpired(R.string.qrLoginSessionExpiredError, "expired_qr");

    public QrLoginSessionExpired(int messageResId, String code) {
        super(messageResId, code);
    }

    /**
     * Equality rests on the class alone, so code and resource id never split instances.
     */
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof QrLoginSessionExpired);
    }

    public int hashCode() {
        return 1195519387;
    }

    public String toString() {
        return "SessionExpired";
    }
}
