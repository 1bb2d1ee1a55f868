/*
 * Submits the typed password for a phone number and maps the Result into PasswordState and a
 * one-off event. True stores the password and emits PasswordLoginDone. False flags UNAUTHORIZED. A
 * failure flags the AuthApiError, or UNKNOWN for any other exception.
 */
package app.auth.password

import app.auth.errors.AuthApiError
import app.auth.errors.AuthUnauthorized
import app.auth.errors.AuthUnknownError
import app.util3.AnalyticsHolder
import kotlinx.coroutines.flow.update

/**
 * Submit password authentication
 */
internal suspend fun ForgotPasswordViewModel.submitPassword(phoneNumber: String) {
    // Snapshot taken before startLoading, so the password comes from the field as it was when
    // submit began.
    val state = passwordState.value
    startLoading()
    val password = state.userPasswordTextFieldValue.text

    passwordRepository.accountRepository.loginWithPassword(phoneNumber, password, false)
        .onSuccess { isValid ->
            if (isValid) {
                AnalyticsHolder.get().trackEvent("login_password")
                passwordState.update { it.copy(password = password) }
                // Emitted only after the password is stored, so observers of the event already see
                // it in state.
                sendValue(PasswordLoginDone)
            } else {
                AnalyticsHolder.get().trackEvent("incorrect_password_typed")
                passwordState.update {
                    it.copy(
                        isError = true,
                        authError = AuthUnauthorized.UNAUTHORIZED
                    )
                }
            }
        }
        .onFailure { e ->
            val error = e as? AuthApiError ?: AuthUnknownError.UNKNOWN
            // For example, a network exception that is not an AuthApiError ends here as UNKNOWN.
            passwordState.update {
                it.copy(
                    isError = true,
                    authError = error
                )
            }
        }
    // Reached on every outcome of the Result, because onSuccess and onFailure return it rather
    // than throw.
    stopLoading()
}
