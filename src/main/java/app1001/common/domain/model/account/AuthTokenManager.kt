/*
 * Declares the contract for a user's login tokens and per-user flags. Session state is read
 * through plain properties, while every write, and the onboarding and grace-period reads, is a
 * suspend function. tokensStatus is a SharedFlow of Unit, so collectors learn only that something
 * happened, not any value.
 */
package app1001.common.domain.model.account

import kotlinx.coroutines.flow.SharedFlow

import app1001.common.domain.model.login.App1001CustomEnv



interface AuthTokenManager {
    val isLoggedIn: Boolean
    val tokensStatus: SharedFlow<Unit>
    val refreshToken: String
    val authToken: String
    val testingEnv: App1001CustomEnv
    /**
     * Returns the flag and the env as one pair, so a caller gets both from a single call.
     */
    fun hasCustomEnv(): Pair<Boolean, App1001CustomEnv>

    suspend fun setAuthTokens(resetToken: String?, authToken: String?, refreshToken: String?)
    suspend fun clearUserData()
    fun userActivateContent(contentType: UserActivateContentType): Boolean
    suspend fun setUserActivateContent(contentType: UserActivateContentType, isCheck: Boolean)
    suspend fun userOnboardingFlowSeen(): Boolean
    suspend fun setUserOnboardingShown()
    suspend fun setTestingEnv(apiSecretKey: String, tv1001AppKey: String, mwBaseUrl: String)
    /**
     * Both grace-period calls take a status string, so the flag is looked up and set per status.
     */
    suspend fun shouldShowGracePeriodAlert(status: String): Boolean
    suspend fun setShouldShowGracePeriodAlert(status: String, show: Boolean)
}
