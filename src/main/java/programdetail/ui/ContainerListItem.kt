/*
 * Builds the body of a lazy-list item that, when visible, stacks one AssetRows block per container
 * in a full-width column. Each block takes its aspect ratio from the container template's item
 * type and forwards item clicks to onItemClick.
 */
package programdetail.ui

import adaptive.horizontalContentPadding
import app.theme2.Dimens.responsivePadding
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import app.banner.AssetRows
import app.theme2.Dimens
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container

/**
 * Returns the composable body instead of composing it directly, so a caller can hand it to a
 * LazyListScope item. All arguments are captured when this function is called.
 */
internal fun containerListItem(
    visible: Boolean,
    containers: List<Container>,
    compact: Boolean,
    onItemClick: (Asset) -> Unit,
    contentFlags: Int
): @Composable LazyItemScope.() -> Unit = {
    // Screens wider than 904dp get extra horizontal padding
    val modifier = Modifier.fillMaxWidth().then(
        if (LocalConfiguration.current.screenWidthDp > 904)
            Modifier.horizontalContentPadding(responsivePadding())
        else
            Modifier
    )
    if (visible) {
        // When visible is false, the item renders nothing.
        Column(modifier) {
            // Containers render in list order, and an empty list yields an empty column.
            containers.forEachIndexed { _, container ->
                AssetRows(
                    compact,
                    container.items,
                    {},
                    3,
                    Dimens.aspectRatioFor(container.template.itemType),
                    onItemClick,
                    contentFlags,
                    false
                )
            }
        }
    }
}
