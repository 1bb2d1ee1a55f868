/*
 * QR-login session-not-found error, shared as NOT_FOUND with the qrLoginSessionNotFoundError text
 * and code device_mismatch.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class QrLoginSessionNotFound extends QrLoginError {
    public static final QrLoginSessionNotFound NOT_FOUND = new QrLoginSessionNotFound(R.string.qrLoginSessionNotFoundError, "device_mismatch");

    public QrLoginSessionNotFound(int messageResId, String code) {
        super(messageResId, code);
    }

    /**
     * The class alone decides equality, so differing codes still compare equal.
     */
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof QrLoginSessionNotFound);
    }

    public int hashCode() {
        return 1891307705;
    }

    public String toString() {
        return "SessionNotFound";
    }
}
