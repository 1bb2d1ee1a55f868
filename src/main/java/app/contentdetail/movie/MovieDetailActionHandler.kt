package app.contentdetail.movie

import app1001.common.domain.model.Action

/** Maps the movie screen's actions to its navigation callbacks; the rest (share, watchlist, download) go to navigationHandler. */
class MovieDetailActionHandler(
    val trailerNavigation: () -> Unit,
    val navigationHandler: (Action) -> Unit,
    val playerNavigation: () -> Unit,
    val purchaseNavigation: () -> Unit,
) : (Action) -> Unit {
    override fun invoke(action: Action) = when (action) {
        is Action.Play -> playerNavigation()
        is Action.PlayTrailer -> trailerNavigation()
        Action.Subscribe, Action.Login, Action.WatchForFree -> purchaseNavigation()
        else -> navigationHandler(action)
    }
}
