/*
 * Wires bearer authentication into a Ktor HTTP client in two stages using one class. An instance
 * with a nonzero mode is applied to the Auth plugin and registers a bearer provider whose
 * configuration block is a copy of itself with mode 0. That copy sets the initial token loader and
 * the refresh handler, passing along the same token manager, scheme, provider and token strings.
 */
package app.auth.session

import app1001.common.domain.model.account.AuthTokenManager
import io.ktor.client.plugins.auth.Auth as AuthConfig
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.BearerAuthConfig
import io.ktor.client.plugins.auth.providers.bearer

class AuthPluginConfigurator(
    private val tokenManager: AuthTokenManager,
    private val scheme: String,
    private val tokenProvider: () -> String,
    private val accessToken: String,
    private val refreshToken: String,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(target: Any?) {
        // Mode 0 configures the bearer provider; any other mode adds that provider to the auth plugin
        when (mode) {
            0 -> {
                // The target must match the mode, or this cast, like the one in the else branch,
                // throws ClassCastException.
                val config = target as BearerAuthConfig
                // The cast fits FetchAuthTokensFunction to the suspend function type that
                // loadTokens accepts.
                config.loadTokens(FetchAuthTokensFunction(tokenManager, null) as suspend () -> BearerTokens?)
                // Refresh calls go to BearerTokenRefresher, which runs them one at a time under a
                // shared mutex.
                config.refreshTokens(
                    BearerTokenRefresher(
                        scheme,
                        tokenProvider,
                        tokenManager,
                        accessToken,
                        refreshToken
                    )
                )
            }

            else -> {
                (target as AuthConfig).bearer(
                    AuthPluginConfigurator(
                        tokenManager,
                        scheme,
                        tokenProvider,
                        accessToken,
                        refreshToken,
                        0
                    )
                )
            }
        }
    }
}
