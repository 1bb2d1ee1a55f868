/*
 * Requests a new code for a phone number and records loading, success or failure in the view
 * model's state.
 */
package app.otp.reset

import kotlinx.coroutines.flow.update

suspend fun OtpResetPasswordViewModel.sendSmsCoroutine(phoneNumber: String) {
        _state.update { it.copy(isOtpRequestLoading = true) }
        // Failure leaves isOtpRequestSuccess as it was, so an earlier success can stay set
        // alongside isOtpRequestError.
        accountGateway.requestLoginCode(phoneNumber).fold(
            onSuccess = {
                _state.update {
                    it.copy(isPhoneValidated = true, isOtpRequestSuccess = true, isOtpRequestLoading = false, isOtpRequestError = false)
                }
            },
            onFailure = {
                _state.update {
                    it.copy(isPhoneValidated = false, isOtpRequestLoading = false, isOtpRequestError = true)
                }
            }
        )
    }
