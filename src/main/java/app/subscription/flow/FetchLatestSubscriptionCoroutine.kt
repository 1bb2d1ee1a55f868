package app.subscription.flow

import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Fetches the latest subscription and stores it in [SubscriptionViewModel._state];
 * failures are only logged.
 */
class FetchLatestSubscriptionCoroutine(
    private val owner: SubscriptionViewModel,
) {
    suspend fun run() {
        // Loading flags are not touched here; success and failure are handled independently on the
        // same result.
        val result = owner.errorCallback.fetchSubscriptionStatus()
        result.onSuccess { response ->
            owner._state.update { it.copy(latestSubscription = response) }
        }
        result.onFailure {
            Timber.d(it)
        }
    }
}
