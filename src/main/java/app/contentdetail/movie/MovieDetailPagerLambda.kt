/*
 * Bundles the arguments for the pager version of the movie tabs, including the PagerState and the
 * list of tabs, into one object. Invoking it forwards them in order to MovieDetailWithCastPager.
 */
package app.contentdetail.movie

import androidx.compose.runtime.Composable
import app.contentdetail.tabs.MovieDetailWithCastPager
import app1001.common.domain.model.Action
import app1001.common.domain.model.Movie
import com.google.accompanist.pager.PagerState
import java.util.ArrayList

class MovieDetailPagerLambda(
    val movie: Movie,
    val isTablet: Boolean,
    val containers: List<*>,
    val pagerState: PagerState,
    val isSubscribed: Boolean,
    val onItemClick: (Any?) -> Unit,
    val index: Int,
    val tabs: ArrayList<*>,
    val onAction: (Action) -> Unit
) {

    /**
     * The pager state is shared with the caller, so pages scrolled elsewhere show up here as well.
     */
    @Composable
    operator fun invoke() {
        MovieDetailWithCastPager(
            movie,
            isTablet,
            containers,
            pagerState,
            isSubscribed,
            onItemClick,
            index,
            tabs,
            onAction
        )
    }
}
