/*
 * Action carrying the whole edited field value, selection and composition included, not just its
 * text.
 */
package app.auth.password

import androidx.compose.ui.text.input.TextFieldValue as w_2

data class PasswordTextChanged(val textFieldValue: w_2) : ForgotPasswordAction
