/*
 * Action value that carries only a phone number and implements ForgotPasswordAction.
 */
package app.auth.password

data class ForgotPassword(val phoneNumber: String) : ForgotPasswordAction
