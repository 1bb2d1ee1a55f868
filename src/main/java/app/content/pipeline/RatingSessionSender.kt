package app.content.pipeline

import androidx.core.content.edit
import app1001.common.domain.model.Episode
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Show
import app1001.common.domain.model.ShowSubType
import timber.log.Timber

/**
 * Sends a rating session to API and stores result.
 */

suspend fun sendRatingSession(asset: MediaAsset, controller: ContentRatingController) {
    // Determine content type for API
    val showContentType = when (asset) {
        is Show -> when (asset.subtype) {
            // The when over subtype has no else branch, so a new subtype stops this from
            // compiling.
            ShowSubType.TV_SHOW -> "show"
            ShowSubType.SERIES -> "series"
        }
        is Episode -> "series"
        else -> "movie"
    }

    // Determine show_id: use parent showId for episodes, own id for standalone
    val showId = (asset as? Episode)?.showId ?: asset.id

    // Get seasonId for episodes
    val seasonId = (asset as? Episode)?.seasonId ?: ""

    // Use episodeId for episodes, empty string for shows/movies
    val episodeId = (asset as? Episode)?.id ?: ""

    // Episodes send their parent show id plus season and episode ids; movies and shows send empty
    // season and episode ids.
    val result = controller.ratingRepository.createSession(
        showContentType = showContentType,
        showId = showId,
        seasonId = seasonId,
        episodeId = episodeId
    )
    // A failed call gives a null session id, so nothing below runs and no preferences change.
    val sessionId = result.getOrNull()
    if (result.isFailure) {
        Timber.tag("ContentRatingController").d(result.exceptionOrNull(), "Failed to send rating session")
    }
    if (sessionId != null) {
        Timber.tag("ContentRatingController").d("Rating session sent successfully")
        val promptStatus = controller.fetchRatingPromptStatus(sessionId)
        val prefs = controller.preferences
        // When the prompt is due, the session id is stored as the pending item and the title is
        // keyed by that id, so both can be removed together.
        if (promptStatus) {
            val title = asset.displayTitle
            prefs.edit {
                putString("content_to_rate", sessionId)
                putString(sessionId, title)
            }
        } else {
            // A failed status lookup counts as false and also clears any pending entry.
            ContentRatingController.clearRatingKeys(prefs, sessionId)
        }
    }
}
