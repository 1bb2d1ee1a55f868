/*
 * Passes its dismiss callback, modifier, colours and sheet content unchanged to
 * DownloadProgressBar.ModalSheet, adding no state or logic.
 */
package app.password.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.password.widgets.DownloadProgressBar

// Forwards to the shared modal bottom sheet composable.
@Composable
fun ModalSheetWrapper(
    onDismissRequest: () -> Unit,
    modifier: Modifier,
    containerColor: Color,
    scrimColor: Color,
    sheetContent: @Composable () -> Unit,
) {
    // The arguments are positional, so their order must match ModalSheet's parameters.
    DownloadProgressBar.ModalSheet(
        onDismissRequest,
        modifier,
        containerColor,
        scrimColor,
        sheetContent
    )
}
