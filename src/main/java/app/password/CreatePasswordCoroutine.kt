/*
 * Submits a new password after validating it locally. On success it records an analytics event and
 * emits PasswordCreated; on failure the error is stored in the UI state.
 */
package app.password

import app.util3.AnalyticsHolder
import app.auth.errors.AuthApiError
import app.auth.errors.AuthUnknownError
import kotlinx.coroutines.flow.update

suspend fun PasswordViewModel.createPassword(password: String) {
    // An invalid password only reveals the unmet rules and never reaches the repository.
    if (!_uiState.value.isPasswordValid) {
        _uiState.update { it.copy(showInvalidRules = true) }
        return
    }

    startLoading()

    // Sets the password with the reset token the verified code stored.
    val result = createRepository.accountRepository.loginWithPasswordRemote(password, null)
    result
        .onSuccess {
            AnalyticsHolder.get().track { it.name = "svod_registration" }
            // Sent after the analytics event, which runs first.
            sendValue(PasswordCreated)
        }
        .onFailure { error ->
            val authError = error as? AuthApiError ?: AuthUnknownError.UNKNOWN
            // Any failure that is not an AuthApiError is reported as AuthUnknownError.UNKNOWN.
            _uiState.update { it.copy(authError = authError) }
        }
}
