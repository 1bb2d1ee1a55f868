/*
 * Bundles the arguments for the movie tab area into one object, so it can be handed on and
 * rendered later. Invoking it passes them unchanged, in the same order, to MovieDetailWithCast.
 */
package app.contentdetail.movie

import androidx.compose.runtime.Composable
import app.contentdetail.tabs.MovieDetailWithCast
import app1001.common.domain.model.Action
import app1001.common.domain.model.Movie

class MovieDetailContentLambda(
    val movie: Movie,
    val isTablet: Boolean,
    val containers: List<*>,
    val isSubscribed: Boolean,
    val onItemClick: (Any?) -> Unit,
    val index: Int,
    val onAction: (Action) -> Unit
) {

    /**
     * Nothing is computed here, so each recomposition shows whatever the stored fields held when
     * the object was built.
     */
    @Composable
    operator fun invoke() {
        MovieDetailWithCast(
            movie,
            isTablet,
            containers,
            isSubscribed,
            onItemClick,
            index,
            onAction
        )
    }
}
