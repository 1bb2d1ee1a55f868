/*
 * Action asking for a fresh code to be sent to phoneNumber.
 */
package app.otp.reset

data class OnRequestNewCode(val phoneNumber: String): LoginAction
