package app.action

import app.api.OpenPlayerEffect
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * A failed removal is only logged, so state and effects stay unchanged.
 */
suspend fun MainViewModel.checkConsent(contentId: String) {
    contentGateway.removeContent(contentId).onSuccess {
        val audioMedia = _state.value.tempMediaForConsent
        
        // The player opens only when the call reports true and a media item was stored for
        // consent; otherwise the dialog stays up.
        if (it && audioMedia != null) {
            emitEffect(OpenPlayerEffect(audioMedia))
            _state.update { state ->
                state.copy(showConsentUserDialog = false)
            }
        }
    }.onFailure { Timber.d(it) }
}
