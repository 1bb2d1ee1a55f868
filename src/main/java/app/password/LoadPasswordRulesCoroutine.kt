/*
 * Calls startLoading, then fetches the password regex rules. It stores them in the UI state or
 * records the failure as an auth error.
 */
package app.password

import app.auth.errors.AuthApiError
import app.auth.errors.AuthUnknownError
import kotlinx.coroutines.flow.update

suspend fun PasswordViewModel.loadPasswordRules() {
    startLoading()

    val result = rulesRepository.accountRepository.fetchPasswordRegex()
    result
        .onSuccess { rules -> _uiState.update { it.copy(passwordRules = rules) } }
        .onFailure { error ->
            val authError = error as? AuthApiError ?: AuthUnknownError.UNKNOWN
            // Failures that are not an AuthApiError become AuthUnknownError.UNKNOWN.
            _uiState.update { it.copy(authError = authError) }
        }
}
