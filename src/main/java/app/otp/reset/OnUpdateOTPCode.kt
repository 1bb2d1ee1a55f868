/*
 * Action carrying the latest text the user typed as the code.
 */
package app.otp.reset

data class OnUpdateOTPCode(val code: String): LoginAction
