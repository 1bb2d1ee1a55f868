/*
 * Wrong-password error for the credentials group, shared as INVALID_PASSWORD with the
 * invalidPassword text.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class CredentialsInvalidPassword extends CredentialsError {
    public static final CredentialsInvalidPassword INVALID_PASSWORD = new CredentialsInvalidPassword(R.string.invalidPassword);

    public CredentialsInvalidPassword(int messageResId) {
        super(messageResId);
    }

    /**
     * The class alone decides equality, so every instance can share one constant hash.
     */
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof CredentialsInvalidPassword);
    }

    public int hashCode() {
        return -306248305;
    }

    public String toString() {
        return "InvalidPassword";
    }
}
