/*
 * Holds the arguments for one DownloadItemRow call and draws that row when invoked as a
 * composable, passing the item, the spacing and the three callbacks in their declared order.
 */
package app.download.compose

import androidx.compose.runtime.Composable
import app.download.item.DownloadItemRow
import app1001.common.domain.model.download.DownloadItem

class DownloadItemRowLambda(
    val downloadItem: DownloadItem,
    val spacing: Float,
    val onSelect: (DownloadItem) -> Unit,
    val onAction: () -> Unit,
    val onRemove: (DownloadItem) -> Unit,
    // Change flags of the composition that scheduled this restart
    val changed: Int,
) {
    @Composable
    operator fun invoke() {
        DownloadItemRow(
            downloadItem,
            spacing,
            onSelect,
            onAction,
            onRemove,
        )
    }
}
