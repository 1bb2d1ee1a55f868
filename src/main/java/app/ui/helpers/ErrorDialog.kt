/*
 * Builds an error alert from a message resource, with an optional icon in the title slot and the
 * shared primary and secondary buttons.
 */
package app.ui.helpers

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.theme2.LocalColors
import app.ui.buttons.PrimaryButton
import app.ui.buttons.SecondaryButton
import tv.app1001.android.R

/** An error message with an OK button (onConfirm) and, when [cancelable], a close button; dismissing calls onDismiss. An icon of 0 shows none. */
@Composable
fun ErrorDialog(
    @StringRes message: Int,
    @DrawableRes icon: Int,
    cancelable: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // There is no visibility flag, so the dialog shows whenever this is composed. The icon
    // occupies the title slot, so 0 leaves the dialog without a title. The close button and
    // outside dismissal both call onDismiss, so callers cannot tell them apart.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { PrimaryButton(stringResource(R.string.ok), onConfirm) },
        dismissButton = if (cancelable) ({ SecondaryButton(stringResource(R.string.close), onDismiss) }) else null,
        title = if (icon != 0) ({ Image(painterResource(icon), null) }) else null,
        text = { Text(stringResource(message)) },
        backgroundColor = LocalColors.current.alternativeBackground,
        contentColor = LocalColors.current.colorOnBackground,
    )
}
