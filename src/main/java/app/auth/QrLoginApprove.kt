/*
 * Approves a QR login with the given approval token through the content API and returns the
 * approval response. Response exceptions are turned into an error from their status and body by
 * mapAuthQrLoginError, and any other failure becomes AuthUnknownError.UNKNOWN.
 */
package app.auth

import io.ktor.client.plugins.ResponseException as P_2
import io.ktor.client.statement.bodyAsText
import app.auth.errors.AuthUnknownError
import app1001.common.domain.model.login.QrLoginApproveResponse
import app1001.common.service.login.model.mapAuthQrLoginError
import kotlinx.coroutines.CoroutineScope

internal class QrLoginApprove(
    private val repository: AuthRepository,
    private val approvalToken: String,
) {
    suspend operator fun CoroutineScope.invoke(): Result<QrLoginApproveResponse> =
        runCatchingWithLog {
            repository.getContentApi().approveQrLogin(approvalToken)
        }.mapError({ error ->
            if (error is P_2) {
                // An unreadable error body is passed on as an empty string.
                val body = runCatching { error.response.bodyAsText(Charsets.UTF_8) }.getOrDefault("")
                // The body is read as UTF-8 text, so the mapper sees both status and message.
                mapAuthQrLoginError(error.response.status, body)
            } else {
                AuthUnknownError.UNKNOWN
            }
        })
}
