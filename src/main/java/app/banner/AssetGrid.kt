/*
 * Lays out assets in an adaptive lazy grid with an optional full-width title row. Each cell is
 * drawn by renderAsset, with an image type and aspect ratio taken from the template's item type.
 * Composing the last cell starts an effect that asks for the next page.
 */
package app.banner

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme2.Dimens
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Image
import app1001.common.domain.model.cms.Container

/** A titled grid of assets in the template's item shape; reaching the last item asks for the next page. */
@Composable
fun AssetGrid(
    title: String, isRefreshing: Boolean, items: List<Asset>, template: Container.Template, contentPadding: PaddingValues?,
    onItemClick: (Asset) -> Unit, onLoadNextPage: () -> Unit, shouldShowTitles: Boolean, userPlanId: Int, forSubscribed: Boolean,
) {
    // Portrait templates take posters; every other item type takes backdrops.
    val imageType = if (template.itemType == Container.ItemType.Portrait) Image.Type.Poster else Image.Type.Backdrop
    // Each column is at least 120 dp wide, so 400 dp of width gives 3 columns. A null padding
    // falls back to Dimens.spacingMedium.
    LazyVerticalGrid(GridCells.Adaptive(120.dp), contentPadding = contentPadding ?: PaddingValues(Dimens.spacingMedium)) {
        // With an empty title no header item exists. The header spans maxLineSpan, so it fills a
        // row of its own.
        if (title.isNotEmpty()) item(span = { GridItemSpan(maxLineSpan) }) { Text(title) }
        // i counts assets only, so the header never shifts the page trigger or the tags.
        itemsIndexed(items) { i, asset ->
            if (i == items.lastIndex) LaunchedEffect(items.size) { onLoadNextPage() }
            val modifier = Modifier.aspectRatio(Dimens.aspectRatioFor(template.itemType))
            // The tag "asset_$i" follows the asset's position, such as asset_0 for the first.
            renderAsset(modifier, asset, imageType, onItemClick, shouldShowTitles, userPlanId, "asset_$i", forSubscribed)
        }
    }
}
