/*
 * Suspends until the subscription updater finishes refreshing, then hides the grace-period alert.
 */
package app.subscription.details

import kotlinx.coroutines.flow.update

class SubscriptionRefreshWaiter(
    val viewModel: ManageSubscriptionViewModel,
) {
    suspend fun wait() {
        viewModel.subscriptionUpdater.awaitRefresh()
        viewModel.state.update {
            it.copy(
                isGracePeriodAlertHidden = true
            )
        }
    }
}
