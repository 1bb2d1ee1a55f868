/*
 * Error for a QR-login session that was already consumed, shared as ALREADY_CONSUMED with the
 * qrLoginSessionConsumedError text and code already_consumed.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class QrLoginSessionAlreadyConsumed extends QrLoginError {
    public static final QrLoginSessionAlreadyConsumed ALREADY_CONSUMED = new QrLoginSessionAlreadyConsumed(R.string.qrLoginSessionConsumedError, "already_consumed");

    public QrLoginSessionAlreadyConsumed(int messageResId, String code) {
        super(messageResId, code);
    }

    /**
     * Only the class is compared; instances with other codes or resource ids still match, matching
     * the fixed hash.
     */
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof QrLoginSessionAlreadyConsumed);
    }

    public int hashCode() {
        return -1496878890;
    }

    public String toString() {
        return "SessionAlreadyConsumed";
    }
}
