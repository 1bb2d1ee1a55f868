package app.download.screen

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.download.compose.DownloadsScreenLambda
import app.download.event.AppString
import app.download.event.CloseEvent

/**
 * The downloads section ("downloads"): reports the view, then its header (a top-level section, so
 * no back text; this host downloads nothing, so no items follow). The header's back event leaves.
 */
@Composable
fun DownloadsScreen(onDownloadsViewed: () -> Unit) {
    LaunchedEffect(Unit) { onDownloadsViewed() }
    val back = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    DownloadsScreenLambda({ if (it == CloseEvent) back?.onBackPressed() }, remember { mutableStateOf(AppString("")) }, 1)()
}
