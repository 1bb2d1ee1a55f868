/*
 * Immutable screen state for password entry, implementing AppInitState. The continuations below
 * change it through copy inside MutableStateFlow.update.
 */
package app.auth.password

import app.auth.errors.AuthApiError
import auth.password.AppInitState
import androidx.compose.ui.text.input.TextFieldValue as w_2

data class PasswordState(
    override val isError: Boolean,
    val password: String,
    val userPasswordTextFieldValue: w_2,
    val isValidPassword: Boolean,
    val authError: AuthApiError?,
    val isOtpRequestLoading: Boolean,
    val isLoading: Boolean,
    val isSkipForNow: Boolean = false,
    val isValidUserEmail: Boolean? = null,
) : AppInitState {

    companion object{
        /**
         * Starting state: no error, empty password and field, invalid, no auth error, nothing
         * loading. The defaults leave the skip flag false and email validity unknown (null).
         */
        val DEFAULT : PasswordState = PasswordState(
            false,
            "",
            w_2(""),
            false,
            null,
            false,
            false
        )
    }
}
