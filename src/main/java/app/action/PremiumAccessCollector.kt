package app.action

import app1001.common.domain.model.subscription.isFree
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlin.time.Duration.Companion.milliseconds

internal class PremiumAccessCollector(
    private val owner: MainViewModel
) {
    /**
     * Collects premium access data and updates UI state.
     */
    suspend fun collect() {
        // Access is refreshed before the trial-ended flag is cleared, since clearing may wait.
        updatePremiumAccessIfNeeded()
        updateTrialEndedStatus()
    }

    private suspend fun updatePremiumAccessIfNeeded() {
        // Parental access is applied only for free content or logged-out users; otherwise nothing
        // changes.
        if (owner.getPremiumContentType().isFree() || !owner.authRepository.authState.value.isLoggedIn()) {
            val hasAccess = owner.parentalControl.accessFlow.value
            owner.parentalAccessHandler.updateAccess(hasAccess)
        }
    }

    private suspend fun updateTrialEndedStatus() {
        // Waits one second before clearing the trial state when the check asks for it.
        if (owner.hasPendingPremiumStatus()) {
            delay(1000.milliseconds)
        }
        owner.uiState.update {
            it.copy(showTrialEnded = null)
        }
    }
}
