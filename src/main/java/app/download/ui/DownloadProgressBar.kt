package app.download.ui

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app1001.common.domain.model.download.DownloadState
import tv.app1001.android.R

/**
 * The control beside a download (its source form stands nowhere; DownloadItemWrapper and DownloadStatusLambda are its
 * compiled pieces): the state's icon, as DownloadStatusLambda picks it, in a ring of the progress while downloading.
 */
@Composable
fun DownloadProgressBar(modifier: Modifier, onClick: () -> Unit, state: DownloadState, progressState: Float) {
    IconButton(onClick, modifier) {
        if (state == DownloadState.Downloading) CircularProgressIndicator(progressState / 100f)
        val icon = when (state) {
            DownloadState.Idle, DownloadState.Queued -> R.drawable.download
            DownloadState.Downloading -> R.drawable.clock
            DownloadState.Paused -> R.drawable.pause
            DownloadState.Completed -> R.drawable.check
            else -> R.drawable.info
        }
        Icon(painterResource(icon), stringResource(R.string.download))
    }
}
