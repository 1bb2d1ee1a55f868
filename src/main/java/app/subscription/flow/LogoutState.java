/*
 * Immutable set of three logout flags with value equality. toString prints two further fixed false
 * entries, and hashCode mixes in two fixed false values. Both therefore depend only on the three
 * stored flags, which equals compares.
 */
package app.subscription.flow;

import hashing.HashUtils;

public final class LogoutState {
    public final boolean isLoading;
    public final boolean isLogoutSuccess;
    public final boolean isErrorDeleteAccount;

    public LogoutState(boolean isLoading, boolean isLogoutSuccess, boolean isErrorDeleteAccount) {
        this.isLoading = isLoading;
        this.isLogoutSuccess = isLogoutSuccess;
        this.isErrorDeleteAccount = isErrorDeleteAccount;
    }

    /**
     * isLoading always comes from the argument. Bit 2 of mask keeps the old isLogoutSuccess and
     * bit 8 keeps the old isErrorDeleteAccount; a clear bit sets that flag to true instead. Mask 2
     * keeps isLogoutSuccess and forces isErrorDeleteAccount to true, mask 10 keeps both, and mask
     * 0 forces both to true.
     */
    public static LogoutState copy(LogoutState logoutState, boolean isLoading, int mask) {
        boolean isLogoutSuccess = (mask & 2) != 0 ? logoutState.isLogoutSuccess : true;
        boolean isErrorDeleteAccount = (mask & 8) != 0 ? logoutState.isErrorDeleteAccount : true;
        return new LogoutState(isLoading, isLogoutSuccess, isErrorDeleteAccount);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LogoutState)) {
            return false;
        }
        LogoutState logoutState = (LogoutState) obj;
        return this.isLoading == logoutState.isLoading && this.isLogoutSuccess == logoutState.isLogoutSuccess && this.isErrorDeleteAccount == logoutState.isErrorDeleteAccount;
    }

    @Override
    public final int hashCode() {
        // The constant false terms add the same amount for every instance, so equal states still
        // hash equally.
        return Boolean.hashCode(false) + HashUtils.mixBoolean(HashUtils.mixBoolean(HashUtils.mixBoolean(Boolean.hashCode(this.isLoading) * 31, 31, this.isLogoutSuccess), 31, false), 31, this.isErrorDeleteAccount);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LogoutState(isLoading=");
        sb.append(this.isLoading);
        sb.append(", isLogoutSuccess=");
        sb.append(this.isLogoutSuccess);
        sb.append(", accountDeleted=false, isErrorDeleteAccount=");
        return sb.append(this.isErrorDeleteAccount).append(", userIsDeletedOnLogout=false)").toString();
    }
}
