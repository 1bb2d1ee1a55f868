/*
 * Logs in with a password by requesting tokens from the content API, then stores them locally with
 * the logged-in flag and loads user credentials. The outcome is wrapped by runCatchingWithLog into
 * a Result. Rejected credentials give false, not an error.
 */
package app.auth

import io.ktor.client.plugins.ResponseException as ApiException
import io.ktor.http.HttpStatusCode
import io.ktor.client.statement.bodyAsText
import app.auth.errors.AuthUnknownError
import app1001.common.service.login.model.mapAuthLoginError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginAction(
    private val password: String,
    private val repository: FavoriteRepository,
) {
    suspend operator fun invoke(): Result<Boolean> = runCatchingWithLog { login() }

    private suspend fun login(): Boolean {
        return try {
            val response = repository.getContentApi()
                .refreshAuthTokens(password, repository.deviceInfo.id.ifEmpty { null })
            // A null or empty auth token means the login failed, but the tokens and flag below are
            // still written.
            val isLogged = !response.authToken.isNullOrEmpty()
            if (isLogged) {
                repository.syncSession()
                // Only on success, after syncSession and before the new tokens are written.
                repository.localUserAuthDataSource.clearUserData()
            }
            repository.localUserAuthDataSource.apply {
                setAuthTokens(response.resetToken, response.authToken, response.refreshToken)
                setLoggedIn(isLogged)
            }
            // Runs even when the login failed, and a failed credentials fetch does not change the
            // result.
            withContext(Dispatchers.IO) {
                UserCredentialsLoader(repository)()
            }
            isLogged
        } catch (e: Exception) {
            // Any other exception, including one from storing the tokens, becomes
            // AuthUnknownError.UNKNOWN.
            when (e) {
                is ApiException -> {
                    val body = e.response.bodyAsText(Charsets.UTF_8)
                    when {
                        // Rejected credentials are reported as a failed login instead of an error
                        e.response.status == HttpStatusCode.Unauthorized && body.contains("INVALID_CREDENTIALS", true) -> {
                            return false
                        }

                        else -> throw mapAuthLoginError(e.response.status, body)
                    }
                }

                else -> throw AuthUnknownError.UNKNOWN
            }
        }
    }
}
