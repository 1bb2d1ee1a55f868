/*
 * Composable that shows one of two texts about a download, chosen by the variant number given at
 * construction. It draws either a one-line summary of duration and size, or a sentence that names
 * the item.
 */
package app.download.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.util4.formatByteCount
import app1001.common.domain.model.download.DownloadItem
import java.util.concurrent.TimeUnit
import tv.app1001.android.R

// Variant 0: duration and size line of a download; any other variant: delete confirmation text
internal class DownloadItemDetails(
    private val variant: Int,
    private val item: DownloadItem,
) {

    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> {
                Row {
                    // Duration is treated as milliseconds and truncated to whole minutes, so
                    // 125000 ms gives "2".
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(item.duration).toString()
                    Text(text = stringResource(R.string.minutes, minutes), style = MaterialTheme.typography.body2)
                    Text(text = "|", modifier = Modifier.padding(horizontal = 8.dp), style = MaterialTheme.typography.body2)
                    Text(text = formatByteCount(item.downloadBytes), style = MaterialTheme.typography.body2)
                }
            }
            else -> {
                // The item's title is passed as the format argument of the delete confirmation
                // description resource.
                Text(
                    text = stringResource(R.string.download_delete_confirmation_description, item.title)
                )
            }
        }
    }
}
