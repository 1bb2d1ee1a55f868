package app.download.screen

import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import tv.app1001.android.R

/** The downloads section ("downloads"): reports the view, then its title (this host downloads nothing, so no items follow). */
@Composable
fun DownloadsScreen(onDownloadsViewed: () -> Unit) {
    LaunchedEffect(Unit) { onDownloadsViewed() }
    TopAppBar(title = { Text(stringResource(R.string.downloads)) })
}
