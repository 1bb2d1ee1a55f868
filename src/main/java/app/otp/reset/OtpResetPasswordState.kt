/*
 * Immutable snapshot of the reset-code screen, replaced through copy on each change; otpLength
 * starts at six and then follows the config.
 */
package app.otp.reset

import androidx.compose.ui.text.input.TextFieldValue

data class OtpResetPasswordState(
    val code: String,
    val isPhoneValidated: Boolean,
    val isError: Boolean,
    val userOTPTextFieldValue: TextFieldValue,
    val isOtpRequestSuccess: Boolean,
    val isOtpRequestLoading: Boolean,
    val isOtpRequestError: Boolean,
    val timerValue: Int,
    val startCountDown: Boolean,
    val otpLength: Int
)
