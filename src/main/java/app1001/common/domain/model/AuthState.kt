package app1001.common.domain.model

import app1001.common.domain.model.account.User

/**
 * AuthState represents the current authentication state of the user:
 * either anonymous or logged in with a [User].
 */
sealed class AuthState {
    data object Anonymous : AuthState()
    data class LoggedIn(val user: User) : AuthState()

    /**
     * Anonymous yields an empty string, never null, so callers test isLoggedIn rather than null.
     */
    val userId: String get() = (this as? LoggedIn)?.user?.userId.orEmpty()
    val isLoggedIn: Boolean get() = this is LoggedIn
}
