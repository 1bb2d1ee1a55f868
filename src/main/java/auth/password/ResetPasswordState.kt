package auth.password

import androidx.compose.ui.text.input.TextFieldValue
import app.auth.errors.AuthApiError

/**
 * Written for the first commit's `app/password/ui/PasswordScreenContent` (the reset screen's content) and
 * `app/content/pipeline/ShowFilterFunction`, which read the new password's field, the auth error and whether it shows.
 */
data class ResetPasswordState(
    val passwordTextFieldValue: TextFieldValue,
    val authError: AuthApiError?,
    override val isError: Boolean,
) : AppInitState
