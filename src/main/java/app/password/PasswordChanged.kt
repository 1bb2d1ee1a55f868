/*
 * Carries an edited password text-field value as a PasswordEvent.
 */
package app.password

import androidx.compose.ui.text.input.TextFieldValue

data class PasswordChanged(val textFieldValue: TextFieldValue) : PasswordEvent
