package app.auth

import app1001.common.domain.model.login.QrLoginPollResponse
import app1001.common.domain.model.login.QrLoginStatus
import app1001.common.service.login.model.mapAuthQrLoginError
import app.auth.errors.AuthUnknownError
import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Polls the pairing attempt. On [QrLoginStatus.CONSUMED] (with tokens), persists the tokens,
 * marks the user logged-in and runs the [UserCredentialsLoader] before returning.
 * Failures are mapped to auth errors.
 */
internal class QrLoginPollAction(
    private val repository: FavoriteRepository,
    private val qrToken: String,
) {
    /**
     * The error mapper applies to anything thrown in the block, including token persistence and
     * the credentials load, not just the poll request.
     */
    suspend operator fun invoke(): Result<QrLoginPollResponse> = runCatchingWithLog(
        mapError = { error ->
            if (error is ResponseException) {
                // An unreadable error body is mapped as an empty one
                val body = runCatching { error.response.bodyAsText() }.getOrDefault("")
                mapAuthQrLoginError(error.response.status, body)
            } else {
                AuthUnknownError.UNKNOWN
            }
        },
    ) {
        val response = repository.getContentApi().pollQrLogin(
            sessionToken = qrToken,
            clientId = repository.deviceInfo.id,
        )
        // Any other status, or CONSUMED without tokens, returns the response untouched and stores
        // nothing.
        if (response.qrStatus == QrLoginStatus.CONSUMED && response.hasTokens) {
            repository.localUserAuthDataSource.setAuthTokens(
                resetToken = null,
                authToken = response.authToken,
                refreshToken = response.refreshToken,
            )
            // Tokens are stored before the logged-in flag, so the flag never goes up without
            // tokens being set first.
            repository.localUserAuthDataSource.setLoggedIn(true)
            // The credentials load finishes before the response is returned, so callers see a
            // fully loaded session.
            withContext(NonCancellable) {
                UserCredentialsLoader(repository)()
            }
        }
        response
    }
}
