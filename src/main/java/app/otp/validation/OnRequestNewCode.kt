/*
 * Event that carries the phone number to send a new login code to.
 */
package app.otp.validation

data class OnRequestNewCode(
    val phoneNumber: String,
) : OtpEvent
