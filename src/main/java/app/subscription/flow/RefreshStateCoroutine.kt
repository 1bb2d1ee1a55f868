package app.subscription.flow

import kotlinx.coroutines.flow.update

/**
 * Coroutine that calls the refresh-state use case and emits
 * SafeModeEnabled whether it succeeds or fails.
 */
class RefreshStateCoroutine(
    private val owner: SubscriptionViewModel,
) {
    /**
     * Either outcome emits SafeModeEnabled, so the screen proceeds the same way whether or not the
     * refresh worked.
     */
    suspend fun run() {
        // Show loading
        owner._logoutState.update { LogoutState.copy(it, true, 10) }

        owner.secondarySource.accountRepository.logoutAndNotify()
            .onSuccess {
                owner._logoutState.update { LogoutState.copy(it, false, 10) }
                owner.sendValue(SafeModeEnabled)
            }.onFailure {
                // Repeats the success branch so loading is cleared even when the use case fails.
                owner._logoutState.update { LogoutState.copy(it, false, 10) }
                owner.sendValue(SafeModeEnabled)
            }
    }
}
