package app.subscription.flow

import app.util3.AnalyticsHolder
import kotlinx.coroutines.flow.update

/**
 * Coroutine that deletes the user account, then triggers the UI effect to log out.
 */
class DeleteAccountCoroutine(
    private val owner: SubscriptionViewModel,
) {
    /**
     * Sets isLoading on _logoutState before the call; each branch below must clear it, or the
     * spinner stays up.
     */
    suspend fun run() {
        // Show loading
        owner._logoutState.update { LogoutState.copy(it, true, 10) }

        owner.primarySource.accountRepository.handleSessionError()
            .onSuccess {
                // Two analytics events are logged for the same deletion, only after the use case
                // succeeds.
                AnalyticsHolder.get().trackEvent("delete_account")
                AnalyticsHolder.get().trackEvent("action.delete.user")

                // Hide loading
                owner._logoutState.update { LogoutState.copy(it, false, 10) }

                // Emit event to trigger logout
                owner.sendValue(SafeModeDisabled)
            }.onFailure { error ->
                owner.logError(
                    tagName = "PRIOIRTY",
                    extraName = "NOTE",
                    tagValue = "HIGH_PRIORITY",
                    extraValue = "User deletion failed",
                    throwable = error,
                )
                // On failure no logout is sent, so the user stays signed in; the loading flag is
                // reset and the delete-account error is set.
                owner._logoutState.update { LogoutState.copy(it, false, 2) }
            }
    }
}
