package app.download.item

import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import app.download.compose.DownloadSwipeItemLambda
import app1001.common.domain.model.download.DownloadItem

/**
 * One row of the downloads list (written from its callers, DownloadItemRowLambda and DownloadListItemLambda): the
 * download's card, whose progress control goes to [onSelect] and play button to [onAction]; a swipe to either side
 * hands the item to [onRemove] and the row springs back (the deletion is asked for, not done).
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DownloadItemRow(item: DownloadItem, spacing: Float, onSelect: (DownloadItem) -> Unit, onAction: () -> Unit, onRemove: (DownloadItem) -> Unit) {
    val state = rememberDismissState(confirmStateChange = { if (it != DismissValue.Default) onRemove(item); false })
    SwipeToDismiss(state, background = {}) { DownloadSwipeItemLambda(state, spacing, item, onAction, onSelect)(this) }
}
