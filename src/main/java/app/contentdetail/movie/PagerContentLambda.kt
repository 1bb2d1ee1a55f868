/*
 * Holds a pager state, a modifier and the page items, and renders them through MovieDetailPager
 * when invoked.
 */
package app.contentdetail.movie

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.contentdetail.common.MovieDetailPager
import com.google.accompanist.pager.PagerState
import java.util.ArrayList

class PagerContentLambda(
    val pagerState: PagerState,
    val modifier: Modifier,
    val items: ArrayList<*>
) {
    @Composable
    operator fun invoke() {
        MovieDetailPager(pagerState, modifier, items)
    }
}
