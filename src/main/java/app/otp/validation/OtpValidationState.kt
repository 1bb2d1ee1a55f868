/*
 * Immutable state of the code screen. Every change is made through copy() on the view model's
 * state flow.
 */
package app.otp.validation

import androidx.compose.ui.text.input.TextFieldValue

data class OtpValidationState(
    val code:String,
    val isPhoneValidated:Boolean,
    val isError:Boolean,
    val userOTPTextFieldValue: TextFieldValue,
    val isOtpRequestSuccess: Boolean,
    val isOtpRequestLoading: Boolean,
    val isOtpRequestError: Boolean,
    val timerValue: Int,
    val startCountDown: Boolean,
    val recaptchaToken: String,
    val isLoading: Boolean,
    val otpLength: Int,
)
