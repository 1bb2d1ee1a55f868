/*
 * Handles Ktor bearer refresh callbacks by passing each one to TokenRefresher.refreshAuthTokens
 * while holding TokenRefresher.refreshMutex. Refreshes started by concurrent requests therefore
 * run one after another instead of in parallel.
 */
package app.auth.session

import app1001.common.domain.model.account.AuthTokenManager
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.RefreshTokensParams
import kotlinx.coroutines.sync.withLock

class BearerTokenRefresher(
    private val scheme: String,
    private val provider: () -> String,
    private val tokenManager: AuthTokenManager,
    private val accessToken: String,
    private val refreshToken: String
) : suspend (RefreshTokensParams) -> BearerTokens? {
    override suspend fun invoke(context: RefreshTokensParams): BearerTokens? {
        // Only one refresh runs at a time
        return TokenRefresher.refreshMutex.withLock {
            // The request's client is passed as scope and the tokens that failed as authCache. The
            // tokens returned here replace the ones the provider held.
            TokenRefresher.refreshAuthTokens(
                context,
                scope = context.client,
                authCache = context.oldTokens,
                accessToken = accessToken,
                refreshToken = refreshToken,
                scheme = scheme,
                provider = provider,
                tokenManager = tokenManager
            )
        }
    }
}
