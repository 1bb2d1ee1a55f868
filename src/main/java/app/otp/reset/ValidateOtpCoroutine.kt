/*
 * Checks the typed code for a phone number, emitting OtpValidated on success and setting isError
 * on failure.
 */
package app.otp.reset

import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun OtpResetPasswordViewModel.validateOtpCoroutine(phoneNumber: String) {
        // The code is read before loading starts, so later typing doesn't change what gets sent.
        val currentState: OtpResetPasswordState = _state.value
        startLoading()
        val result = authGateway.verifyLoginCode(phoneNumber, currentState.code)
        if (result.isSuccess) {
            sendValue(OtpValidated)
        }
        result.onFailure { throwable ->
            Timber.d(throwable)
            _state.update { it.copy(isError = true) }
        }
    }
