package app.banner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import app.theme2.Dimens
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Image

/**
 * Written from its caller (programdetail's container item): AssetGrid's cards laid out [columns] to a row without a lazy grid, so
 * they can stand inside a lazy list item; showing the last card asks for the next page.
 */
@Composable
fun AssetRows(
    shouldShowTitles: Boolean, items: List<Asset>, onLoadNextPage: () -> Unit, columns: Int, aspectRatio: Float,
    onItemClick: (Asset) -> Unit, userPlanId: Int, forSubscribed: Boolean,
) {
    val imageType = if (aspectRatio < 1f) Image.Type.Poster else Image.Type.Backdrop
    if (items.isNotEmpty()) LaunchedEffect(items.size) { onLoadNextPage() }
    Column(verticalArrangement = Arrangement.spacedBy(Dimens.spacingSmall)) {
        items.chunked(columns).forEachIndexed { row, assets ->
            Row(horizontalArrangement = Arrangement.spacedBy(Dimens.spacingSmall)) {
                assets.forEachIndexed { i, asset ->
                    val index = row * columns + i
                    renderAsset(Modifier.weight(1f).aspectRatio(aspectRatio), asset, imageType, onItemClick, shouldShowTitles, userPlanId, "asset_$index", forSubscribed)
                }
                repeat(columns - assets.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}
