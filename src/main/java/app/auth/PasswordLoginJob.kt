/*
 * Resets the password with the locally stored reset token, then marks the user as logged in and
 * runs SaveCredentialsAction. Client request errors are mapped from their HTTP status by
 * mapAuthPasswordError, and any other error becomes AuthUnknownError.UNKNOWN.
 */
package app.auth

import io.ktor.client.plugins.ClientRequestException as e_2
import app.auth.errors.AuthUnknownError
import app1001.common.service.login.model.PasswordStateResponse
import app1001.common.service.login.model.mapAuthPasswordError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Resets the password with the stored reset token, marks the user as logged in
 * and finishes the follow-up work in a non-cancellable context.
 */
internal class PasswordLoginJob(
    private val repository: AuthRepository,
    private val newPassword: String,
) {
    suspend operator fun CoroutineScope.invoke(): Result<Boolean> =
        runCatchingWithLog {
            val resetToken = repository.localUserAuthDataSource.resetToken
            val isMfaEnabled = false
            val response: PasswordStateResponse = repository.getContentApi().resetPassword(
                password = newPassword,
                resetToken = resetToken,
            )

            response.message

            if (!isMfaEnabled) {
                repository.localUserAuthDataSource.setLoggedIn(true)
                // NonCancellable lets credential saving finish even if the caller's scope is
                // cancelled after the logged-in flag has been set.
                withContext(NonCancellable) { SaveCredentialsAction(repository)(this) }
            }

            // Because isMfaEnabled is false, a successful reset always returns true.
            !isMfaEnabled
        }.mapError({ error ->
            if (error is e_2) mapAuthPasswordError(error.response.status) else AuthUnknownError.UNKNOWN
        })
}
