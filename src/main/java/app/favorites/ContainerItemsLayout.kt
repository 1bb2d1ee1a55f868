/*
 * Lays out a container's assets as a fixed-column grid of cards, or shows emptyContent when there
 * are none. The item type picks each card's shape and artwork: wide types get 16:9 backdrops, and
 * the others get 2:3 posters.
 */
package app.favorites

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.banner.renderAsset
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Image
import app1001.common.domain.model.cms.Container

/** The items of a container in a grid of [columns] cards shaped by [itemType]; [emptyContent] when there are none. */
@Composable
fun ContainerItemsLayout(
    items: List<Asset>,
    itemType: Container.ItemType,
    onSelect: (Asset) -> Unit,
    emptyContent: @Composable () -> Unit,
    columns: Int,
) {
    // The early return means an empty list composes no grid at all.
    if (items.isEmpty()) return emptyContent()
    val wide = itemType is Container.ItemType.Wide || itemType is Container.ItemType.FullWidth || itemType is Container.ItemType.ContinueWatching
    // GridCells.Fixed needs a positive column count. The 8dp outer padding plus 4dp around each
    // card leaves 8dp between neighbouring cards.
    LazyVerticalGrid(GridCells.Fixed(columns), Modifier.fillMaxSize(), contentPadding = PaddingValues(8.dp)) {
        items(items) { asset ->
            renderAsset(
                Modifier.padding(4.dp).aspectRatio(if (wide) 16f / 9f else 2f / 3f), asset,
                if (wide) Image.Type.Backdrop else Image.Type.Poster, onSelect, true, 0, "my_content_item", false,
            )
        }
    }
}
