package app.auth

import app1001.common.domain.model.continueWatching.ContinueWatchingBody

/**
 * Sends the watch position. Failure is logged and otherwise ignored.
 */
internal class ContinueWatchingUpdate(
    private val repository: FavoriteRepository,
    private val contentId: String,
    private val position: Int,
    private val duration: Int,
) {
    suspend operator fun invoke() {
        // Any exception here is logged and then dropped, and the function returns normally.
        runCatchingWithLog {
            // Past 90% of the duration the content counts as fully watched
            val positionToSend =
                if (position.toFloat() / duration > 0.9f) duration else position
            repository.getContentApi().updateContinueWatching(
                ContinueWatchingBody(
                    contentId,
                    positionToSend.toString(),
                ),
            )
        }
    }
}
