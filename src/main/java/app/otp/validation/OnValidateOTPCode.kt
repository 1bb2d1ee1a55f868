/*
 * Event that asks for the stored code to be checked against this phone number.
 */
package app.otp.validation

data class OnValidateOTPCode(
    val phoneNumber:String,
):OtpEvent
