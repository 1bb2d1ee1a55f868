/*
 * Draws one pager tab label as a composable object. It picks a string resource by variant, takes
 * the body2 style from LocalAppTextStyles, and sets the color by comparing the pager's current
 * page with its own page.
 */
package app.contentdetail.movie

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.google.accompanist.pager.PagerState
import app.theme2.LocalColors
import app.theme2.LocalAppTextStyles
import androidx.compose.material3.Text as DetailText
import tv.app1001.android.R

// The variant selects which tab title is shown; the title is highlighted while its page is current.
class TabTitleLambda(
    val pagerState: PagerState,
    val page: Int,
    val variant: Int
) {
    @Composable
    operator fun invoke() {
        // Variant 1 and any value other than 0, 1 or 2 both show the trailer string. Only 0 and 2
        // give the other titles.
        val s = when (variant) {
            0 -> stringResource(R.string.moreLikeThis)
            1 -> stringResource(R.string.trailer)
            2 -> stringResource(R.string.episodes)
            else -> stringResource(R.string.trailer)
        }
        val textStyle = LocalAppTextStyles.current.getTypography().body2
        // currentPage is read during composition, so the label recomposes as the page changes. For
        // example, page 2 is accented only while currentPage is 2.
        val color = if (pagerState.currentPage == page) {
            LocalColors.current.accent
        } else {
            // Tabs that are not current use this fixed color instead of a theme color.
            Color(4288914604L)
        }
        DetailText(
            s,
            color = color,
            style = textStyle
        )
    }
}
