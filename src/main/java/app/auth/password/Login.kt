/*
 * Action value that carries only a phone number; data class equality compares that one field.
 */
package app.auth.password

data class Login(val phoneNumber: String) : ForgotPasswordAction
