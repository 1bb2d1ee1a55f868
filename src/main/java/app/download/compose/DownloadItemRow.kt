/*
 * Renders a show entry in the downloads list as one horizontal row: a square thumbnail, the title
 * with show info below it, and a trailing arrow icon. The layout matches DownloadItemCard, with
 * the same 12 dp spacers and a weighted middle column. It takes no callbacks and has no play or
 * progress control, so the row handles no clicks itself. The thumbnail's side comes from the
 * padding value, read as dp.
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
import androidx.compose.material.ContentAlpha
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
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.download.DownloadItemShow
import coil.compose.AsyncImage
import downloads.DownloadItemShowInfo
import app.theme2.LocalColors
import tv.app1001.android.R

internal class DownloadItemRow(
    private val padding: Float,
    private val item: DownloadItemShow,
) {

    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Box(modifier = Modifier.size(padding.dp)) {
                // Loading, failed and null-URL images all show the theme's placeholder colour, so
                // the square is never left empty.
                AsyncImage(
                    model = item.imageUrl,
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    placeholder = ColorPainter(LocalColors.current.placeholder),
                    error = ColorPainter(LocalColors.current.placeholder),
                    fallback = ColorPainter(LocalColors.current.placeholder),
                )
            }
            Spacer(modifier = Modifier.width(12.dp))
            // Weight 1 makes this column fill the width left between the thumbnail and the arrow
            // box.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp)
                    .align(Alignment.CenterVertically)
            ) {
                Text(
                    text = item.title,
                    style = MaterialTheme.typography.body1,
                )
                // Show info is drawn at medium content alpha so it reads as secondary text under
                // the title.
                CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                    DownloadItemShowInfo(item)
                }
            }
            Spacer(modifier = Modifier.width(12.dp))
            Box(modifier = Modifier.fillMaxHeight()) {
                // The arrow is decorative and has no content description. It is centred in a box
                // that fills the row's height.
                Icon(
                    painter = painterResource(R.drawable.arrow_right),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center).size(32.dp),
                )
            }
            Spacer(modifier = Modifier.width(12.dp))
        }
    }
}
