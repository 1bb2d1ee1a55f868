/*
 * Event that carries the current telecom OTP code string.
 */
package app.action

data class OnTelecomsOtpCodeChanged(
    val otpCode: String
) : FlowEvent
