/*
 * Bad-format error for the e-mail group, shared as INVALID_EMAIL_FORMAT with the
 * authInvalidEmailFormat text; all instances are equal and hash to one constant.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class EmailInvalidFormat extends EmailError {
    public static final EmailInvalidFormat INVALID_EMAIL_FORMAT = new EmailInvalidFormat(R.string.authInvalidEmailFormat);

    public EmailInvalidFormat(int messageResId) {
        super(messageResId);
    }

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof EmailInvalidFormat);
    }

    public int hashCode() {
        return 1125624188;
    }

    public String toString() {
        return "InvalidEmailFormat";
    }
}
