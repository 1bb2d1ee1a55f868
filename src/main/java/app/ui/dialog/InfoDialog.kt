/*
 * Shows a one-button informational alert built from string and drawable resource ids, coloured
 * from the app theme.
 */
package app.ui.dialog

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

/** While [visible]: an optional icon, a title, a message and one button (onConfirm); dismissing calls onDismiss. */
@Composable
fun InfoDialog(
    visible: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes button: Int,
    @DrawableRes icon: Int?,
) {
    // Composes nothing when hidden, so the caller's flag alone controls whether the dialog exists.
    if (!visible) return
    // Neither the button nor dismissal hides the dialog by itself; callers must turn visible off
    // in onConfirm or onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { PrimaryButton(stringResource(button), onConfirm) },
        title = { Text(stringResource(title)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // A null icon skips the image; with no content description it is decorative to
                // accessibility.
                icon?.let { Image(painterResource(it), null) }
                Text(stringResource(message))
            }
        },
        backgroundColor = LocalColors.current.alternativeBackground,
        contentColor = LocalColors.current.colorOnBackground,
    )
}
