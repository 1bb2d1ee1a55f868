/*
 * Error for a QR-login session that was already approved, shared as ALREADY_APPROVED with the
 * qrLoginSessionApprovedError text and code already_approved.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class QrLoginSessionAlreadyApproved extends QrLoginError {
    public static final QrLoginSessionAlreadyApproved ALREADY_APPROVED = new QrLoginSessionAlreadyApproved(R.string.qrLoginSessionApprovedError, "already_approved");

    public QrLoginSessionAlreadyApproved(int messageResId, String code) {
        super(messageResId, code);
    }

    /**
     * Neither the code nor the resource id takes part in equality, so the hash is one constant.
     */
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof QrLoginSessionAlreadyApproved);
    }

    public int hashCode() {
        return 256136101;
    }

    public String toString() {
        return "SessionAlreadyApproved";
    }
}
