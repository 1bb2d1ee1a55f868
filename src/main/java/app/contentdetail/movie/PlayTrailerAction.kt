/*
 * A zero-argument callback that sends PlayTrailer for the stored movie, with the flag set to true,
 * through onAction.
 */
package app.contentdetail.movie

import app1001.common.domain.model.Action
import app1001.common.domain.model.Movie

class PlayTrailerAction(
    val onAction: (Action) -> Unit,

    val movie: Movie
) : () -> Unit {
    override fun invoke() = onAction(Action.PlayTrailer(movie, true))
}
