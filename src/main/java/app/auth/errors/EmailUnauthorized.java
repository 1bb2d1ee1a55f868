/*
 * Unauthorized error for the e-mail group, shared as UNAUTHORIZED with the authUnauthorized text;
 * any two instances compare equal and share one hash.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class EmailUnauthorized extends EmailError {
    public static final EmailUnauthorized UNAUTHORIZED = new EmailUnauthorized(R.string.authUnauthorized);

    public EmailUnauthorized(int messageResId) {
        super(messageResId);
    }

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof EmailUnauthorized);
    }

    public int hashCode() {
        return 1570718260;
    }

    public String toString() {
        return "Unauthorized";
    }
}
