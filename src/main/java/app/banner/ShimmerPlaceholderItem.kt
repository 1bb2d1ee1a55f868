/*
 * Builds lazy-list item content that shows the logo placeholder under an always-visible shimmer
 * highlight.
 */
package app.banner

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.placeholder
import com.google.accompanist.placeholder.material.shimmer

/**
 * The LazyItemScope receiver is what makes fillParentMaxWidth available. itemHeight is used as the
 * width-to-height ratio: with 1.5, a 300dp wide item is 200dp tall. The clip comes before
 * placeholder, so the shimmer stays inside the 8dp rounded corners.
 */
fun ShimmerPlaceholderItem(itemHeight: Float): @Composable LazyItemScope.() -> Unit = {
    renderLogoPlaceholder(
        Modifier
            .fillParentMaxWidth()
            .aspectRatio(itemHeight)
            .fillMaxHeight()
            .clip(RoundedCornerShape(8.dp))
            .placeholder(
                visible = true,
                highlight = PlaceholderHighlight.shimmer()
            )
    )
}
