package app.password.widgets

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Written for the first commit's `app/password/ui/ModalSheetWrapper`, which forwards its arguments, by position, to
 * [ModalSheet]: the shared modal bottom sheet.
 */
object DownloadProgressBar {
    /** A Material 3 modal bottom sheet of [containerColor] over a [scrimColor] scrim, drawing [sheetContent]; a tap outside or back calls [onDismissRequest]. */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun ModalSheet(
        onDismissRequest: () -> Unit,
        modifier: Modifier,
        containerColor: Color,
        scrimColor: Color,
        sheetContent: @Composable () -> Unit,
    ) {
        ModalBottomSheet(onDismissRequest, modifier, containerColor = containerColor, scrimColor = scrimColor) { sheetContent() }
    }
}
