package app.auth.password

import X0.w_2

/**
 * Action fired on each password field edit, carrying the whole field value.
 */
data class PasswordTextChanged(val textFieldValue: w_2) : ForgotPasswordAction
