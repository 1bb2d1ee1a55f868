/*
 * Renders a modal player error dialog: a centered message looked up from a string resource id,
 * with optional Retry and Close buttons beneath it. The caller owns all the state. The message and
 * button visibility arrive as Compose State objects, so updating them recomposes the dialog, and
 * the buttons only forward clicks to onRetry and onClose.
 */
package app.player4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.IntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.buttons.PrimaryButton
import androidx.compose.ui.window.Dialog as AppDialog
import androidx.compose.ui.res.stringResource as string
import androidx.compose.material.Surface as DialogSurface
import app.theme2.LocalColors
import tv.app1001.android.R
import androidx.compose.material3.Text as DetailText
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties

@Composable
private fun PlayerErrorContent(
    message: IntState,
    onRetry: () -> Unit,
    onClose: () -> Unit,
    showRetry: State<Boolean>,
    showClose: State<Boolean>,
) {
    // With an empty onDismissRequest and DialogProperties(false, false) turning off back-press and
    // outside-tap dismissal, the dialog stays up until the caller stops composing it.
    AppDialog(
        onDismissRequest = {},
        properties = DialogProperties(false, false),
    ) {
        // RoundedCornerShape(20) with an Int gives corners of 20 percent of the surface's shorter
        // side.
        DialogSurface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20),
            color = LocalColors.current.colorSurface,
        ) {
            // message holds a string resource id, so setting a new id recomposes this with the new
            // text.
            val text = string(message.intValue)
            val textSize = 18.sp

            Column(
                verticalArrangement = Arrangement.spacedBy(18.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
            ) {
                DetailText(
                    text,
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .align(Alignment.CenterHorizontally),
                    color = LocalColors.current.colorOnBackground,
                    fontSize = textSize,
                    textAlign = TextAlign.Center,
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                ) {
                    // Each button shows only while its flag is true; with both flags false the row
                    // stays empty and the dialog offers no way out.
                    if (showRetry.value) {
                        PrimaryButton(
                            text = string(R.string.retry),
                            onClick = { onRetry() },
                            testTag = "video_error_dialog_retry",
                        )
                    }

                    if (showClose.value) {
                        PrimaryButton(
                            text = string(R.string.close),
                            onClick = { onClose() },
                            testTag = "video_error_dialog_close",
                        )
                    }
                }
            }
        }
    }
}
