package app.download.screen

import android.content.Intent
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.download.compose.DeleteConfirmationTitle
import app.download.compose.DownloadEventLambda
import app.download.compose.DownloadItemDetails
import app.download.compose.DownloadsScreenLambda
import app.download.compose.YesNoButtonContent
import app.download.event.AppString
import app.download.event.CloseEvent
import app.download.event.DownloadDeleteEvent
import app.download.event.DownloadIdEvent
import app.download.event.DownloadItemEvent
import app.download.item.DownloadItemRow
import app1001.common.domain.model.download.DownloadItem
import app1001.common.domain.model.download.DownloadItemMovie

/**
 * The downloads section ("downloads"): reports the view, then its header and a row for each download of the app's
 * download service. A row's play button opens the movie's route to play it ([onPush]); its progress control or a swipe
 * asks whether to delete it, and "yes" asks the download service to remove it. The header's back button shows only with a back text, which the list view has none of (the
 * compiled form gives back only to a show's episodes view, which stands nowhere).
 */
@Composable
fun DownloadsScreen(onDownloadsViewed: () -> Unit, onPush: (String) -> Unit) {
    LaunchedEffect(Unit) { onDownloadsViewed() }
    val back = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val context = LocalContext.current
    val items by remember { context.downloadItems() }.collectAsState(emptyMap())
    val deleting = remember { mutableStateOf<DownloadItem?>(null) }
    val onEvent: EventCallback = {
        when (it) {
            CloseEvent -> back?.onBackPressed()
            is DownloadIdEvent -> onPush("movie/${it.id}?autoPlay=true")
            is DownloadItemEvent -> deleting.value = it.item
            is DownloadDeleteEvent -> context.startService(
                Intent("androidx.media3.exoplayer.downloadService.action.REMOVE_DOWNLOAD").setPackage(context.packageName).putExtra("content_id", it.id),
            )
        }
    }
    Column {
        DownloadsScreenLambda(onEvent, remember { mutableStateOf(AppString("")) }, 1)()
        // The rows DownloadListItemLambda draws for movies (a show's episodes go to its own list, which stands nowhere).
        LazyColumn {
            items(items.values.filterIsInstance<DownloadItemMovie>(), { it.id }) { item ->
                DownloadItemRow(item, 100f, DownloadEventLambda(onEvent, 0), { DownloadEventLambda(onEvent, 1)(item.id) }, DownloadEventLambda(onEvent, 0))
            }
        }
    }
    deleting.value?.let { item ->
        val dismiss = { deleting.value = null }
        AlertDialog(dismiss, { TextButton({ DownloadEventLambda(onEvent, 2)(item.id); dismiss() }) { YesNoButtonContent(0)(this) } },
            dismissButton = { TextButton(dismiss) { YesNoButtonContent(1)(this) } },
            title = { DeleteConfirmationTitle()() }, text = { DownloadItemDetails(1, item)() })
    }
}
