/*
 * Action asking to check the typed code for phoneNumber.
 */
package app.otp.reset

data class ValidateOtpCode(val phoneNumber: String): LoginAction
