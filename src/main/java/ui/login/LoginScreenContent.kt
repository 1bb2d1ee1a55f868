/*
 * Builds the login screen in Compose. LoginScreenContent puts a top bar, the logo and a password
 * content block into a ScreenLayout, inside a column that scrolls vertically within the height it
 * is given. PasswordLoginContent draws the continue button and the forgot-password text under the
 * password field. Both take a loading flag that dims or disables these controls. The continue
 * click handler is built from the coroutine scope by launchOnClick.
 */
package ui.login

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.password.PasswordState
import app.cast.playback.verticalScroll
import app.components.ButtonComposable
import app.contentdetail.show.ScreenContentLambda
import app.input.LoginInput
import app.layout.ScreenLayout
import app.login.ContinueAction
import app.password.CreatePasswordState
import app.password.ui.PasswordScreenContent
import app.theme2.AppColors
import app.theme2.LocalColors
import androidx.compose.material3.Text as DetailText
import app.util.launchOnClick
import kotlinx.coroutines.CoroutineScope
import tv.app1001.android.R

@Composable
public fun LoginScreenContent(scrollState: ScrollState, state: CreatePasswordState, isLoading: Boolean, scope: CoroutineScope, onAction: () -> Unit, action: (Any?) -> Unit){
    BoxWithConstraints {
        // The height cap comes from the BoxWithConstraints maxHeight, so the scrolled column never
        // grows past the space the parent gives it.
        val modifier = Modifier.heightIn(max = maxHeight).verticalScroll(scrollState)
        Column(modifier = modifier) {
            // The footer is empty. The top bar and the content are built from the same password
            // state and loading flag.
            ScreenLayout(
                topBar = ScreenContentLambda(state, scope, onAction, isLoading),
                logo = { LogoContent() },
                content = PasswordScreenContent(state, action, isLoading, 2),
                footer = {}
            )
        }
    }
}

@Composable
public fun PasswordLoginContent(state: PasswordState, isLoading: Boolean, scope: CoroutineScope, model: LoginInput, onAction: () -> Unit, action: () -> Unit){
    Column (verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.CenterHorizontally){
    // When the password state reports an error, the column stays empty: neither the button nor the
    // link is shown.
    if (!state.isError){
        val isEmpty = state.password.text.isEmpty();
        val isLoaded = isLoading
        // Example: a three-character password while not loading enables the button; an empty
        // password, or isLoading true, disables it.
        val enabled = !isEmpty && !isLoaded;
        val string = stringResource(R.string.continueButton);
        // The click handler wraps ContinueAction(state, 28, model, onAction) with launchOnClick on
        // scope, and the same loading flag is passed on.
        ButtonComposable(
            string, launchOnClick(scope, ContinueAction(state, 28, model, onAction)), Modifier.fillMaxWidth(), enabled = enabled, isLoading = isLoaded, testTag = "password_continue_button")
        val string1 = stringResource(R.string.forgotPassword)
        // Dimmed while loading, theme colour otherwise.
        val color = if (isLoaded) AppColors.Disabled.copy(alpha = 0.5f) else LocalColors.current.primaryText
        // Remembered so the same interaction source survives recomposition; with indication = null
        // below, pressing the text shows no visual feedback.
        val interactionSource = remember { MutableInteractionSource() }
        // Keyed on action, so a new callback replaces the remembered lambda, while recompositions
        // with the same action reuse it.
        val onClick = remember(action) { { action() } }
        DetailText(string1, Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onClick).testTag("forgot_password_tb"),
                    color = color, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
    }
}
}
