/*
 * Mismatch error for two entered passwords, shared as PASSWORDS_DO_NOT_MATCH with the
 * passwordsDoNotMatch text; every instance equals every other and hashes to one constant.
 */
package app.auth.errors;

import tv.app1001.android.R;

public final class PasswordsDoNotMatch extends PasswordError {
    public static final PasswordsDoNotMatch PASSWORDS_DO_NOT_MATCH = new PasswordsDoNotMatch(R.string.passwordsDoNotMatch);

    public PasswordsDoNotMatch(int messageResId) {
        super(messageResId);
    }

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof PasswordsDoNotMatch);
    }

    public int hashCode() {
        return 1967384250;
    }

    public String toString() {
        return "PasswordsDoNotMatch";
    }
}
