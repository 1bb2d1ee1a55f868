/*
 * Checks password strength and stores the field with the result, clearing error and loading flags.
 * Validity needs eight or more characters with an uppercase letter, a lowercase letter, a digit
 * and a listed symbol: "Abcdefg1!" passes, "Abcdefg1" fails.
 */
package app.auth.password

import androidx.compose.ui.text.input.TextFieldValue as w_2
import java.util.regex.Pattern
import kotlinx.coroutines.flow.update

/**
 * Validate user password
 */
internal suspend fun ForgotPasswordViewModel.validatePassword(passwordField: w_2) {
    val password = passwordField.text
    // Each check short-circuits, so a string shorter than eight characters never reaches the
    // regex.
    val isValid = password.length >= 8 &&
            password.any { it.isUpperCase() } &&
            password.any { it.isLowerCase() } &&
            password.any { it.isDigit() } &&
            Pattern.compile("[!@#\$%^&*(),.?\":{}|<>]").matcher(password).find()

    passwordState.update {
        it.copy(
            isError = false,
            userPasswordTextFieldValue = passwordField,
            isValidPassword = isValid,
            authError = null,
            isOtpRequestLoading = false,
            isLoading = false
        )
    }
}
