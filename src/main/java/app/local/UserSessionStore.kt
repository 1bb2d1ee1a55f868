package app.local

import app1001.common.domain.model.account.AuthTokenManager
import app1001.common.domain.model.account.UserCredentials
import kotlinx.coroutines.flow.Flow

/**
 * Session storage layered over AuthTokenManager, holding the credentials, reset token and
 * logged-in flag.
 */
interface UserSessionStore : AuthTokenManager {
    fun setUserCredentials(
        credentials: UserCredentials
    )

    val userCredentials: UserCredentials

    val resetToken: String

    /**
     * Emits the time of each change to the stored session data.
     */
    val localDataUpdateFLow: Flow<Long>

    fun setLoggedIn(logged: Boolean)
}
