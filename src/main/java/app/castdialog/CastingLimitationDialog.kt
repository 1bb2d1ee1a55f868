package app.castdialog

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import app.cast.CastBlockerCardLambda
import app.theme2.LocalColors

/** While [visible], the dialog telling that [providerName]'s content can't be cast: the blocker card (its "understood" button is tagged casting_limitation_dialog_understood_button). */
@Composable
fun CastingLimitationDialog(visible: Boolean, providerName: String, onDismiss: () -> Unit) {
    if (visible) Dialog(onDismissRequest = onDismiss) {
        Surface(color = LocalColors.current.background) { CastBlockerCardLambda(0, providerName, onDismiss) }
    }
}
