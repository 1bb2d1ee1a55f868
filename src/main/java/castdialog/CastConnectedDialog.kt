package castdialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import app.details.actions.CastingStartedContent
import app.theme2.LocalColors

/** The popup shown once a cast device connects: the casting-started row until it is dismissed. */
@Composable
fun CastConnectedDialog(visible: Boolean, modifier: Modifier, onDismiss: () -> Unit) {
    if (visible) Dialog(onDismiss) { Box(modifier.background(LocalColors.current.background)) { CastingStartedContent() } }
}
