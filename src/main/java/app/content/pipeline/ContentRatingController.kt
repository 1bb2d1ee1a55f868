/*
 * Manages a content rating prompt through a private preferences file: "content_to_rate" holds the
 * pending session id, and the session id key holds the asset title. ratingState streams that
 * pointer to observers. onPlayerReset starts session creation in the background, and the user's
 * answer goes out through askRatingLater, sendRating or dismissRating, each reporting a status and
 * then clearing the keys, sendRating only on success.
 */
package app.content.pipeline

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.auth.FavoriteRepository
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.rating.Rating
import app1001.common.domain.model.rating.RatingStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import timber.log.Timber

/**
 * Tracks rating session state and handles API calls.
 */
class ContentRatingController(
    applicationContext: Context,
    val ratingRepository: FavoriteRepository
) {
    val preferences: SharedPreferences =
        applicationContext.getSharedPreferences("content_rating_prefs", Context.MODE_PRIVATE)

    // Emits the pending content to rate whenever it changes in preferences
    val ratingState: Flow<String?> =
        callbackFlow {
            // Fires for every key in the file, so this check skips the title entries keyed by
            // session id.
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
                if (key == "content_to_rate") {
                    // A removed key reads back as null, so clearRatingKeys makes collectors see
                    // null.
                    trySend(prefs.getString(key, null))
                }
            }
            // The current value goes out first, so a new collector sees a session stored before it
            // subscribed.
            send(preferences.getString("content_to_rate", null))
            preferences.registerOnSharedPreferenceChangeListener(listener)
            // Detaches the listener once the collector cancels.
            awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        }.buffer(Channel.UNLIMITED)

    suspend fun askRatingLater(sessionId: String) {
        Timber.tag("ContentRatingController").d("Ask rating later")
        // Remind-later and dismiss send a score of 0; only sendRating passes a real index.
        ratingRepository.updateRating(sessionId, RatingStatus.RemindLater, 0).let { result ->
            if (result.isSuccess) {
                Timber.tag("ContentRatingController").d("Remind later sent successfully")
            }

            val throwable = result.exceptionOrNull()

            if (throwable != null) {
                Timber.tag("ContentRatingController").d(throwable, "Failed to send remind later")
            }
        }
        // Cleared even if the update failed, so this session is not prompted again.
        clearRatingKeys(preferences, sessionId)
    }

    suspend fun fetchRatingPromptStatus(sessionId: String): Boolean {
        // A failed lookup counts as false, which makes sendRatingSession clear the keys instead of
        // storing a prompt.
        return ratingRepository.fetchPromptStatus(sessionId).fold(
            onSuccess = { it },
            onFailure = {
                Timber.tag("ContentRatingController").d(it, "Failed to get rating prompt status")

                false
            }
        )
    }

    suspend fun sendRating(sessionId: String, rating: Rating) {
        ratingRepository.updateRating(sessionId, RatingStatus.Rated, rating.index).let { result ->
            if (result.isSuccess) {
                Timber.tag("ContentRatingController").d("Rating sent successfully")
                // After a failure nothing is cleared, so the session stays pending in ratingState.
                clearRatingKeys(preferences, sessionId)
            }
            val throwable = result.exceptionOrNull()

            if (throwable != null) {
                Timber.tag("ContentRatingController").d(throwable, "Failed to send rating")
            }
        }
    }

    suspend fun dismissRating(sessionId: String) {
        Timber.tag("ContentRatingController").d("Rating dialog dismissed")
        ratingRepository.updateRating(sessionId, RatingStatus.Dismissed, 0).let { result ->
            if (result.isSuccess) {
                Timber.tag("ContentRatingController").d("Dismissed sent successfully")
            }
            val throwable = result.exceptionOrNull()

            if (throwable != null) {
                Timber.tag("ContentRatingController").d(throwable, "Failed to send dismissed")
            }
        }
        clearRatingKeys(preferences, sessionId)
    }

    /** Once [threshold] of [asset] was watched, opens its rating session (sendRatingSession) in the background. */
    fun onPlayerReset(asset: MediaAsset, progress: Float, threshold: Float) {
        // The check is inclusive: progress 0.8 with threshold 0.8 launches. The job runs on IO in
        // its own scope, not the caller's.
        if (progress >= threshold) CoroutineScope(Dispatchers.IO).launch { sendRatingSession(asset, this@ContentRatingController) }
    }

    companion object {
        /**
         * Removes the pointer and the title stored under sessionId in one edit.
         */
        fun clearRatingKeys(preferences: SharedPreferences, sessionId: String) {
            preferences.edit {
                remove("content_to_rate")
                remove(sessionId)
            }
        }
    }
}
