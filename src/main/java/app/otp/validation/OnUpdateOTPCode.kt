/*
 * Event that carries the code text the user has typed so far.
 */
package app.otp.validation

data class OnUpdateOTPCode(
    val code:String
):OtpEvent
