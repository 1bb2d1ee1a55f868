/*
 * Turns on loading, calls successCallback.activateVoucher and, on success, stores the response's
 * last subscription and its end date in the view model state. A failure is only logged, and
 * loading is always turned off at the end.
 */
package app.subscription.flow

import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Coroutine that fetches the active subscription and updates the end date,
 * current subscription and loading flag in [SubscriptionViewModel._state].
 */
class FetchSubscriptionCoroutine(
    private val owner: SubscriptionViewModel,
) {
    suspend fun run() {
        owner.startLoading()
        owner.successCallback.activateVoucher()
            .onSuccess { response ->
                val endDate = response.subscriptions.lastOrNull()?.endDate.orEmpty()
                // Both fields come from the last list element, so an empty list leaves
                // subscription null and the end date empty.
                owner._state.update {
                    it.copy(
                        subscriptionEnDate = endDate,
                        subscription = response.subscriptions.lastOrNull(),
                    )
                }
            }.onFailure {
                Timber.d(it)
                owner._state.update { state ->
                    state.copy(errorMessage = state.errorMessage)
                }
            }
        owner._state.update { it.copy(isLoading = false) }
    }
}
