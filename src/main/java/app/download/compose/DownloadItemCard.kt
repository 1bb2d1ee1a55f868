/*
 * Renders one downloaded movie or episode as a horizontal row: a square thumbnail, a title and
 * details column, then a progress control. The thumbnail's side is the padding constructor value
 * in dp, and the middle column takes whatever width the fixed-width parts leave. Two callbacks
 * lead out of the card. onCompleted fires from a play button over the thumbnail, which appears
 * only once the item is Completed. onItemClick receives this card's item when the progress control
 * is tapped.
 */
package app.download.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.ContentAlpha
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.download.DownloadItem
import app1001.common.domain.model.download.DownloadItemEpisode
import app1001.common.domain.model.download.DownloadItemMovie
import app1001.common.domain.model.download.DownloadState
import coil.compose.AsyncImage
import app.download.ui.DownloadProgressBar
import app.theme2.LocalColors
import tv.app1001.android.R

internal class DownloadItemCard(
    private val padding: Float,
    private val item: DownloadItem,
    private val onCompleted: () -> Unit,
    private val onItemClick: (DownloadItem) -> Unit,
) {

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Box(modifier = Modifier.size(padding.dp)) {
                // The same placeholder colour shows while loading, on failure and when imageUrl is
                // null, so the square never renders blank.
                AsyncImage(
                    model = item.imageUrl,
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    placeholder = ColorPainter(LocalColors.current.placeholder),
                    error = ColorPainter(LocalColors.current.placeholder),
                    fallback = ColorPainter(LocalColors.current.placeholder),
                )
                // Finished downloads get a button over the thumbnail
                if (item.state == DownloadState.Completed) {
                    // A 32 dp card centred on the thumbnail; its click goes straight to
                    // onCompleted with no argument.
                    Card(
                        modifier = Modifier.align(Alignment.Center).size(32.dp),
                        onClick = onCompleted
                    ) { Icon(painterResource(R.drawable.play), stringResource(R.string.play)) }
                }
            }
            Spacer(modifier = Modifier.width(12.dp))
            // weight(1f) lets this column take all width left after the thumbnail, the three 12 dp
            // spacers and the progress box.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp)
                    .align(Alignment.CenterVertically)
            ) {
                // Episodes get season and episode numbers in front with no zero padding, so season
                // 2, episode 5, titled Pilot gives "S2E5 Pilot". Any DownloadItem that is neither
                // a movie nor an episode gets an empty title.
                val title = when (item) {
                    is DownloadItemMovie -> item.title
                    is DownloadItemEpisode -> "S${item.seasonNumber}E${item.episodeNumber} ${item.title}"
                    else -> ""
                }
                Text(text = title, style = MaterialTheme.typography.body1)
                // Medium content alpha dims the details line so it reads as secondary to the title
                // above it.
                CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                    // Variant 0 selects the duration and size line, and the trailing () composes
                    // it in place.
                    DownloadItemDetails(variant = 0, item = item)()
                }
            }
            Spacer(modifier = Modifier.width(12.dp))
            Box(modifier = Modifier.fillMaxHeight()) {
                // The control gets both the download state and its progress. A tap passes this
                // card's item to onItemClick rather than a bare event.
                DownloadProgressBar(
                    modifier = Modifier.align(Alignment.Center).size(32.dp),
                    onClick = { -> onItemClick(item) },
                    state = item.state,
                    progressState = item.progress,
                )
            }
            Spacer(modifier = Modifier.width(12.dp))
        }
    }
}
