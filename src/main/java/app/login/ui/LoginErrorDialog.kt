/*
 * Shows a Material AlertDialog for a login failure and chooses its buttons from onRetry. With a
 * retry callback, the confirm slot retries and a separate close button dismisses. Without one, the
 * confirm slot itself becomes a close button and no dismiss slot is shown.
 */
package app.login.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme2.LocalColors
import app.ui.buttons.PrimaryButton
import app.ui.buttons.SecondaryButton
import tv.app1001.android.R

/**
 * A login error: title, message, an optional icon (0: none), a retry button (its text, or "retry"
 * when null) when [onRetry] is given, and a close button that dismisses.
 */
@Composable
fun LoginErrorDialog(
    @StringRes title: Int,
    @StringRes message: Int,
    @DrawableRes icon: Int,
    retryText: String?,
    onDismiss: () -> Unit,
    onRetry: (() -> Unit)?,
) {
    // Back presses and taps outside call onDismiss, the same callback as the close button, so both
    // close routes behave alike.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            if (onRetry != null) PrimaryButton(retryText ?: stringResource(R.string.retry), onRetry)
            else PrimaryButton(stringResource(R.string.close), onDismiss)
        },
        dismissButton = if (onRetry != null) ({ SecondaryButton(stringResource(R.string.close), onDismiss) }) else null,
        title = { Text(stringResource(title)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // A resource id of 0 means no icon, since painterResource cannot load it; the
                // image has no content description.
                if (icon != 0) Image(painterResource(icon), null)
                // The message always shows, below the icon when there is one, spaced 8dp apart.
                Text(stringResource(message))
            }
        },
        backgroundColor = LocalColors.current.alternativeBackground,
        contentColor = LocalColors.current.colorOnBackground,
    )
}
