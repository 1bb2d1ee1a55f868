/*
 * Trades the login name and secret for reset, auth and refresh tokens through the content API and
 * saves all three in the local auth data source, returning the outcome as a Result.
 */
package app.auth

import kotlinx.coroutines.CoroutineScope

/**
 * Exchanges the login credentials for auth tokens and stores them in the
 * auth token manager.
 */
internal class AuthTokenExchange(
    private val repository: AuthRepository,
    private val loginName: String,
    private val secret: String,
    private val rememberSession: Boolean,
) {
    suspend operator fun CoroutineScope.invoke(): Result<Unit> =
        runCatchingWithLog {
            // An empty device id becomes null, so the request is sent without a device id rather
            // than with a blank one.
            val deviceId = repository.deviceInfo.id.takeIf { it.isNotEmpty() }
            val authTokens = repository.getContentApi().fetchAuthTokensByPassword(
                password = secret,
                mobileNumber = loginName,
                deviceId = deviceId,
            )
            repository.localUserAuthDataSource.setAuthTokens(
                resetToken = authTokens.resetToken,
                authToken = authTokens.authToken,
                refreshToken = authTokens.refreshToken,
            )
        }
}
