package app.password.ui

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import app.theme2.LocalColors
import auth.password.AppInitState

/**
 * Written for the first commit's `app/password/ui/PasswordScreenContent`, whose reset, sign-in and create screens
 * draw their password with it: a hidden password field tagged [inputFieldTag], with an icon tagged [toggleIconTag]
 * that shows or hides the text; with [showError] it is drawn in error, with [errorMessage] under it.
 */
@Composable
fun passwordInputField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    passwordState: AppInitState,
    enabled: Boolean,
    errorMessage: String?,
    showError: Boolean,
    inputFieldTag: String,
    toggleIconTag: String,
) {
    var visible by remember { mutableStateOf(false) }
    OutlinedTextField(
        value, onValueChange, Modifier.testTag(inputFieldTag), enabled = enabled, isError = showError,
        visualTransformation = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
        trailingIcon = {
            IconButton({ visible = !visible }, Modifier.testTag(toggleIconTag)) {
                Icon(if (visible) Icons.Outlined.Lock else Icons.Filled.Lock, if (visible) "hide password" else "show password")
            }
        },
    )
    if (showError && errorMessage != null) Text(errorMessage, color = LocalColors.current.error)
}
