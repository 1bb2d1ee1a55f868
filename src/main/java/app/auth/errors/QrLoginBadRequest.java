/*
 * QR-login bad-request error, shared as BAD_REQUEST with the qrLoginBadRequestError text and code
 * bad_request.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class QrLoginBadRequest extends QrLoginError {
    public static final QrLoginBadRequest BAD_REQUEST = new QrLoginBadRequest(R.string.qrLoginBadRequestError, "bad_request");

    public QrLoginBadRequest(int messageResId, String code) {
        super(messageResId, code);
    }

    /**
     * Equality ignores both the code and the resource id; only the class counts.
     */
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof QrLoginBadRequest);
    }

    public int hashCode() {
        return -1840665930;
    }

    public String toString() {
        return "BadRequest";
    }
}
