/*
 * Requests a QR login session keyed by this device and turns failures into auth-specific errors.
 */
package app.auth

import app1001.common.domain.model.login.QrLoginSessionResponse
import app1001.common.service.login.model.mapAuthQrLoginError
import io.ktor.client.plugins.ResponseException as HttpException
import io.ktor.client.statement.bodyAsText
import app.auth.errors.AuthUnknownError

/**
 * Create a QR login session for this device's id.
 */
suspend fun FavoriteRepository.fetchQrLoginSession(): Result<QrLoginSessionResponse> {
    return runCatchingWithLog {
        getContentApi().createQrLoginSession(
            clientId = deviceInfo.id
        )
    }.recoverCatching { error ->
        when (error) {
            is HttpException -> {
                // Reads the error body as UTF-8; if that read throws, an empty body is used so the
                // mapping still runs.
                val body = runCatching { error.response.bodyAsText(Charsets.UTF_8) }.getOrElse { "" }
                // Throwing inside recoverCatching makes the mapped error the failure carried by
                // the returned Result.
                throw mapAuthQrLoginError(error.response.status, body)
            }
            else -> {
                // Any failure that is not an HTTP response becomes the same unknown error.
                throw AuthUnknownError.UNKNOWN
            }
        }
    }
}
