/*
 * Builds the password-entry sections of a lazy list for three flows: resetting, entering and
 * creating a password. Each extension adds one item to the receiving LazyListScope. That item is a
 * Column holding heading text and a passwordInputField bound to the caller's state value and
 * change callback. The reset and entry flows also add an error line. These functions only read the
 * state, and edits reach it solely through the callback the caller supplies.
 */
package app.password.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.password.CreatePasswordState
import app.auth.password.PasswordState
import auth.password.ResetPasswordState
import app.theme2.LocalColors
import app.theme2.AppColors.errorText
import tv.app1001.android.R

/**
 * Adds the reset-flow section, showing password.passwordTextFieldValue and forwarding each edit to
 * onPasswordChange, while isEnabled gates the field. Error text appears only when authError is
 * non-null and isError is true; either condition alone shows nothing.
 */
internal fun LazyListScope.ResetPasswordScreenContent(
    isEnabled: Boolean,
    password: ResetPasswordState,
    onPasswordChange: (TextFieldValue) -> Unit
) {
    item {
        // The 100 dp top padding places the section lower on the list, and spacedBy puts 16 dp
        // between every child, including the error line when it is present.
        Column(
            modifier = Modifier.padding(top = 100.dp),
            verticalArrangement = Arrangement.spacedBy(space = 16.dp),
        ) {
            Text(
                text = stringResource(id = R.string.createNewPassword),
                fontSize = 18.sp,
                color = LocalColors.current.colorOnAccent,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )

            Text(
                text = stringResource(id = R.string.createNewPasswordDescription),
                fontSize = 16.sp,
                color = LocalColors.current.colorOnAccent,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
            )

            // The field gets no error message and showError false, so any error text on this
            // screen comes only from the Text below it.
            passwordInputField(
                value = password.passwordTextFieldValue,
                onValueChange = onPasswordChange,
                passwordState = password,
                enabled = isEnabled,
                errorMessage = null,
                showError = false,
                inputFieldTag = "reset_password_tf",
                toggleIconTag = "reset_password_toggle_ic",
            )

            if (password.authError != null) {
                if (password.isError) {
                    // toResource yields a pair: first is used as the string resource id and second
                    // is spread as its format arguments, so that array must supply every
                    // placeholder the string declares.
                    val errorMessageResource = password.authError.toResource()
                    Text(
                        text = stringResource(errorMessageResource.first, *errorMessageResource.second),
                        modifier = Modifier
                            .padding(start = 8.dp, top = 4.dp)
                            .testTag("error_message_tv"),
                        fontSize = 12.sp,
                        color = LocalColors.current.error,
                        textAlign = TextAlign.Start,
                    )
                }
            }
        }
    }
}

/**
 * Adds the entry-flow section, bound to userPasswordTextFieldValue instead of
 * passwordTextFieldValue, with its own test tags and no top padding or fixed spacing. The bottom
 * padding on the heading separates it from the field.
 */
private fun LazyListScope.UserInputPasswordScreenContent(
    isEnabled: Boolean,
    password: PasswordState,
    onPasswordChanged: (TextFieldValue) -> Unit
) {
    item {
        Column {
            Text(
                modifier = Modifier.padding(bottom = 16.dp),
                text = stringResource(id = R.string.enterYourPassword),
                fontSize = 18.sp,
                color = LocalColors.current.colorOnAccent,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )

            passwordInputField(
                value = password.userPasswordTextFieldValue,
                onValueChange = onPasswordChanged,
                passwordState = password,
                enabled = isEnabled,
                errorMessage = null,
                showError = false,
                inputFieldTag = "password_input_tf",
                toggleIconTag = "password_toggle_ic",
            )

            if (password.authError != null) {
                // The conversion runs whenever authError is set, before isError is checked, so
                // toResource is called even when the message stays hidden.
                val errorMessageResource = password.authError.toResource()
                if (password.isError) {
                    // This error line uses AppColors' errorText at 14 sp, centred, unlike the
                    // reset screen, which uses LocalColors.current.error at 12 sp, start-aligned.
                    Text(
                        modifier = Modifier
                            .padding(bottom = 4.dp)
                            .testTag("error_message_tv"),
                        text = stringResource(errorMessageResource.first, *errorMessageResource.second),
                        textAlign = TextAlign.Center,
                        style = TextStyle(color = errorText, fontSize = 14.sp)
                    )
                }
            }
        }
    }
}

/**
 * Adds the creation-flow section with the same padding and spacing as the reset flow, but with a
 * 20 sp heading and different strings and tags. Whatever the error state, only the headings and
 * the field are drawn.
 */
private fun LazyListScope.CreatePasswordScreenContent(
    isEnabled: Boolean,
    password: CreatePasswordState,
    onPasswordChange: (TextFieldValue) -> Unit
) {
    item {
        Column(
            modifier = Modifier.padding(top = 100.dp),
            verticalArrangement = Arrangement.spacedBy(space = 16.dp),
        ) {
            Text(
                text = stringResource(id = R.string.createPassword),
                fontSize = 20.sp,
                color = LocalColors.current.colorOnAccent,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )

            Text(
                text = stringResource(id = R.string.createSecurePassword),
                fontSize = 16.sp,
                color = LocalColors.current.colorOnAccent,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
            )

            // Edits go to onPasswordChange, and the field reads password.passwordTextFieldValue
            // back, so typed text shows only once the caller updates that state.
            passwordInputField(
                value = password.passwordTextFieldValue,
                onValueChange = onPasswordChange,
                passwordState = password,
                enabled = isEnabled,
                errorMessage = null,
                showError = false,
                inputFieldTag = "create_password_input_tf",
                toggleIconTag = "create_password_toggle_ic",
            )

            if (password.authError != null) {
                // An auth error adds no content on this screen.
            }
        }
    }
}
