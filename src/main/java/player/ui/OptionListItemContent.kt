/*
 * Renders one row of an option list as clickable text that reports its own index, highlights
 * itself in the accent color when selected, and carries a one-based test tag.
 */
package player.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.sp
import app.theme2.LocalColors
import androidx.compose.material3.Text as DetailText
import app.theme2.LocalAppTextStyles as LocalTypography

@Composable
fun OptionListItemContent(
    items: List<String>, itemPadding: PaddingValues, onItemClick: (Int) -> Unit,
    itemTagPrefix: String, selectedIndex: Int, index: Int) {
    // Index must lie within items, or this lookup throws.
    val item = items[index]
    val colors = LocalColors.current
    // Padding comes before clickable, so the padded margin is not part of the tap area.
    val rowModifier = Modifier.padding(itemPadding).clickable { onItemClick(index) }
    // Tags are one-based, so index 0 with prefix "x" gets "x_1".
    val taggedModifier = rowModifier.testTag(itemTagPrefix + "_" + (index + 1))
    val color = if (selectedIndex == index) colors.accent else
        colors.colorOnBackground.copy(alpha = 0.8f)
    DetailText(item, taggedModifier, color, style = LocalTypography.current.getTypography().subtitle1,
        lineHeight = 28.sp)
}
