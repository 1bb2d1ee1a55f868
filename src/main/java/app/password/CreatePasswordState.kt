/*
 * Holds the immutable UI state of the create-password screen and its starting value. The three
 * flags from AppInitState are computed properties that always return false, so they are not
 * constructor fields. The generated equals and copy ignore them, but the hand-written hashCode and
 * toString include them. Because their values never change, states that are equal still get equal
 * hashes. INITIAL starts with an empty password, no rules and no error, with the continue button
 * disabled and loading off.
 */
package app.password

import androidx.compose.ui.text.input.TextFieldValue
import app.auth.errors.AuthApiError
import app1001.common.domain.model.login.PasswordRegexRule
import auth.password.AppInitState

/**
 * Each pair in passwordRules links a rule to a Boolean.
 */
data class CreatePasswordState(
    val password: String,
    val passwordTextFieldValue: TextFieldValue,
    val isPasswordValid: Boolean,
    val authError: AuthApiError?,
    val passwordRules: List<Pair<PasswordRegexRule, Boolean>>,
    val showInvalidRules: Boolean,
    val isLoading: Boolean,
    val isContinueButtonEnable: Boolean
) : AppInitState {
    /**
     * copy cannot change this; it reads false in every instance.
     */
    override val isError: Boolean
        get() = false

    val isPasswordCreateSuccess: Boolean
        get() = false

    val isSkipForNow: Boolean
        get() = false

    companion object {
        val INITIAL =
            CreatePasswordState(
                "",
                TextFieldValue(""),
                false,
                null,
                emptyList(),
                false,
                false,
                false
            )
    }

    // Also mixes in the constant flags, in the same order as toString
    override fun hashCode(): Int {
        // For INITIAL, false hashes to 1237, so result starts at 1237. The empty password then
        // gives 31*1237+0 = 38347, and each later field is folded in the same way.
        var result = isError.hashCode()
        result = 31 * result + password.hashCode()
        result = 31 * result + passwordTextFieldValue.hashCode()
        result = 31 * result + isPasswordValid.hashCode()
        result = 31 * result + isPasswordCreateSuccess.hashCode()
        // A null authError contributes 0.
        result = 31 * result + (authError?.hashCode() ?: 0)
        result = 31 * result + passwordRules.hashCode()
        result = 31 * result + showInvalidRules.hashCode()
        result = 31 * result + isLoading.hashCode()
        result = 31 * result + isSkipForNow.hashCode()
        result = 31 * result + isContinueButtonEnable.hashCode()
        return result
    }

    /**
     * Shows the computed flags beside the constructor fields. The output includes the password in
     * plain text.
     */
    override fun toString(): String {
        return "CreatePasswordState(isError=" +
                isError +
                ", password=" +
                password +
                ", passwordTextFieldValue=" +
                passwordTextFieldValue +
                ", isPasswordValid=" +
                isPasswordValid +
                ", isPasswordCreateSuccess=" +
                isPasswordCreateSuccess +
                ", authError=" +
                authError +
                ", passwordRules=" +
                passwordRules +
                ", showInvalidRules=" +
                showInvalidRules +
                ", isLoading=" +
                isLoading +
                ", isSkipForNow=" +
                isSkipForNow +
                ", isContinueButtonEnable=" +
                isContinueButtonEnable +
                ")"
    }
}
