package app.action

import app.api.OpenPlayerEffect
import app.auth.PostUserConsentCoroutine
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Records the accepted consent; a failed call is only logged, so state and effects stay unchanged.
 */
suspend fun MainViewModel.checkConsent(contentId: String) {
    PostUserConsentCoroutine(contentId, contentRatingController.ratingRepository)().onSuccess {
        val audioMedia = mainActivityState.value.tempMediaForConsent
        
        // The player opens only when the call reports true and a media item was stored for
        // consent; otherwise the dialog stays up.
        if (it && audioMedia != null) {
            emitEffect(OpenPlayerEffect(audioMedia))
            mainActivityState.update { state ->
                state.copy(showConsentUserDialog = false)
            }
        }
    }.onFailure { Timber.d(it) }
}
