/*
 * Signs a user in with a mobile number and password, stores the returned tokens and login state,
 * then loads the user's credentials. Login counts as successful only when a non-empty auth token
 * comes back. A 401 response whose body contains INVALID_CREDENTIALS, ignoring case, yields false
 * instead of an error, and other failures become mapped or unknown auth errors.
 */
package app.auth

import app.auth.errors.AuthUnknownError
import app1001.common.service.login.model.mapAuthLoginError
import io.ktor.client.plugins.ResponseException as ApiException
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class LoginFlow(
    private val repository: FavoriteRepository,
    private val username: String,
    private val password: String,
) {

    suspend operator fun invoke(): Result<Boolean> =
        runCatchingWithLog {
            loginWithPassword()
        }

    private suspend fun loginWithPassword(): Boolean =
        try {
            // An empty id is sent as null
            val accountId = repository.deviceInfo.id.ifEmpty { null }
            val authToken =
                repository.getContentApi().fetchAuthTokensByPassword(password = password, mobileNumber = username, deviceId = accountId)

            // Tokens are saved before success is checked, so a null or empty auth token is still
            // written and the logged-in flag becomes false.
            repository.localUserAuthDataSource.setAuthTokens(
                authToken.resetToken,
                authToken.authToken,
                authToken.refreshToken
            )

            val succeeded = !authToken.authToken.isNullOrEmpty()
            repository.localUserAuthDataSource.setLoggedIn(succeeded)

            // Runs even if the caller is cancelled, so the user's credentials are still loaded once
            // tokens and login state are stored.
            withContext(NonCancellable) { UserCredentialsLoader(repository)() }
            succeeded
        } catch (ex: Exception) {
            // Exceptions from credential loading also land here, so a non-API failure there
            // becomes AuthUnknownError.UNKNOWN.
            when (ex) {
                is ApiException -> {
                    val status = ex.response.status
                    // The body is read as UTF-8 text so it can be searched for the marker and
                    // passed to the error mapper.
                    val content = ex.response.bodyAsText(Charsets.UTF_8)

                    if (status == HttpStatusCode.Unauthorized && content.contains(
                            "INVALID_CREDENTIALS",
                            true
                        )
                    ) {
                        false
                    } else {
                        // Any other status, or a 401 without the marker, is turned into an error
                        // by mapAuthLoginError and thrown.
                        throw mapAuthLoginError(status, content)
                    }
                }

                is CancellationException -> throw ex

                else -> throw AuthUnknownError.UNKNOWN
            }
        }
}
