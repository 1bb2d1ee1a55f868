/*
 * Provides the downloads header: any non-zero variant draws a DetailsLabel titled from the
 * downloads string, and its navigation icon re-enters this class as variant 0.
 */
package app.download.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.download.event.AppString
import app.download.screen.EventCallback
import app.download.ui.BackButton
import app.download.ui.DetailsLabel
import tv.app1001.android.R

class DownloadsScreenLambda(
    val onClick: EventCallback,
    val messageState: State<AppString>,
    val variant: Int,
) {
    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> {
                // The back button appears only when the message text is non-empty; the remembered
                // handler sends CloseEvent and is rebuilt only when onClick changes.
                if (messageState.value.text.isNotEmpty()) {
                    val onBack = remember(onClick) { ClickCallbackLambda(onClick, 1) }
                    BackButton(onBack)
                }
            }
            else -> {
                DetailsLabel(
                    navigationIcon = { DownloadsScreenLambda(onClick, messageState, 0)() },
                    title = stringResource(R.string.downloads),
                )
            }
        }
    }
}
