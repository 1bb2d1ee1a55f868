/*
 * Draws the content of a swipe-to-dismiss row. It reads the dismiss offset, lifts a full-width
 * surface while the row is displaced, and renders the download card inside it.
 */
package app.download.compose

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material.Surface as ThemedSurface
import app1001.common.domain.model.download.DownloadItem

@OptIn(ExperimentalMaterialApi::class)
class DownloadSwipeItemLambda(
    val swipeState: DismissState,
    val spacing: Float,
    val downloadItem: DownloadItem,
    val onAction: () -> Unit,
    val onSwipe: (DownloadItem) -> Unit,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        val offset = swipeState.offset
        // The sign of the offset gives the direction: 0 means the row is at rest (null), a
        // positive offset is StartToEnd and a negative one EndToStart, so -30f yields EndToStart.
        val direction = if (offset.value == 0f) null else if (offset.value > 0f) DismissDirection.StartToEnd else DismissDirection.EndToStart
        // Raise the card while it is being swiped
        val targetValue by animateDpAsState(if (direction != null) 4.dp else 0.dp)
        // The height is spacing in dp, so 100f gives a 100.dp row; RoundedCornerShape(0) keeps the
        // corners square.
        ThemedSurface(
            modifier = Modifier.fillMaxWidth().height(spacing.dp),
            shape = RoundedCornerShape(0),
            elevation = targetValue,
        ) {
            // DownloadItemCard is built and invoked right away, so its content is emitted inside
            // this surface with the same spacing, item and callbacks.
            DownloadItemCard(spacing, downloadItem, onAction, onSwipe)()
        }
    }
}
