/*
 * Gates playback on user consent by fetching consent for the asset's required code, then either
 * opening the player or showing the consent dialog.
 */
package app.action

import app.api.OpenPlayerEffect
import app.auth.FetchUserConsentCoroutine
import app1001.common.domain.model.Media
import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun requestConsent(
    media: Media,
    viewModel: MainViewModel
) {
    val consentCode = media.asset.requiredConsentCode.toString()
    viewModel.mainActivityState.update {
        it.copy(
            tempMediaForConsent = media
        )
    }
    // A null userConsented counts as not consented and shows the dialog.
    FetchUserConsentCoroutine(consentCode, viewModel.contentRatingController.ratingRepository)().onSuccess { consentResponse ->
        if (consentResponse.userConsented == true) {
            viewModel.emitEffect(OpenPlayerEffect(media))
        } else {
            viewModel.mainActivityState.update {
                it.copy(
                    userConsentStatus = consentResponse,
                    showConsentUserDialog = true
                )
            }
        }
    }.onFailure {
        // On failure only a log entry is made, and the pending media stays in state.
        Timber.d(it)
    }
}
