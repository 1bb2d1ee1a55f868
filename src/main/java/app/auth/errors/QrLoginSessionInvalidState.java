/*
 * Error for a QR-login session in an invalid state, shared as INVALID_STATE with the
 * qrLoginSessionInvalidStateError text and code invalid_state.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class QrLoginSessionInvalidState extends QrLoginError {
    public static final QrLoginSessionInvalidState INVALID_STATE = new QrLoginSessionInvalidState(R.string.qrLoginSessionInvalidStateError, "invalid_state");

    public QrLoginSessionInvalidState(int messageResId, String code) {
        super(messageResId, code);
    }

    /**
     * Any two instances are equal whatever their code or resource id, consistent with the constant
     * hash.
     */
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof QrLoginSessionInvalidState);
    }

    public int hashCode() {
        return -1827170268;
    }

    public String toString() {
        return "SessionInvalidState";
    }
}
