/*
 * Requests an SMS code for a phone number, with isOtpRequestLoading true while the call runs. A
 * success with an empty `to` becomes an unknown error; otherwise it is tracked and ResetOtpSent is
 * emitted. A failure stores the AuthApiError, or UNKNOWN for other exceptions.
 */
package app.auth.password

import app.auth.errors.AuthApiError
import app.auth.errors.AuthUnknownError
import app.util3.AnalyticsHolder
import app1001.common.domain.model.login.SendSMSResponse
import kotlinx.coroutines.flow.update

/**
 * Request password reset OTP (Forgot Password)
 */
internal suspend fun ForgotPasswordViewModel.requestResetOtp(phoneNumber: String) {
    passwordState.update { it.copy(isOtpRequestLoading = true) }

    smsRepository.accountRepository.requestLoginCode(phoneNumber)
        .onSuccess { response: SendSMSResponse ->
            passwordState.update { it.copy(isOtpRequestLoading = false) }

            // With to = "", the result is isError true and no event, even though the request
            // itself succeeded.
            if (response.to.isEmpty()) {
                passwordState.update {
                    it.copy(
                        isError = true,
                        authError = AuthUnknownError.UNKNOWN
                    )
                }
            } else {
                AnalyticsHolder.get().trackEvent("Reset_password_otp")
                sendValue(ResetOtpSent)
            }
        }
        .onFailure { e ->
            val error = e as? AuthApiError ?: AuthUnknownError.UNKNOWN
            // The loading flag is cleared in the same update as the error, so no intermediate
            // state is emitted.
            passwordState.update {
                it.copy(
                    isError = true,
                    authError = error,
                    isOtpRequestLoading = false
                )
            }
        }
}
