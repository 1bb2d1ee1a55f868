/*
 * Fetches the account's subscriptions through the settings repository's voucher call and writes
 * the result into the view model's state. If at least one subscription comes back, the first one
 * fills the subscription and the package code. An empty list or a failed call instead shows the
 * list content and header items and starts collecting billing purchases with a
 * SubscriptionStateCollector at index 0.
 */
package app.subscription.details

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import timber.log.Timber

class ActiveSubscriptionLoader(
    val viewModel: ManageSubscriptionViewModel,
) {
    suspend fun load() {
        val result = viewModel.settingsRepository.activateVoucher()
        result.onSuccess { data ->
            val subscriptionResponse = data.subscriptions
            val subscription = subscriptionResponse.firstOrNull()
            if (subscriptionResponse.isNotEmpty()) {
                // One ResourceHandle is built from the first subscription's type. The package code
                // falls back to 0 only when that subscription has no code.
                viewModel.state.update {
                    it.copy(
                        subscription = subscription,
                        manageSubscriptionItems = listOf(
                            ResourceHandle(
                                subscriptionResponse.first().type
                            )
                        ),
                        subscriptionPackageCode = subscriptionResponse.firstOrNull()
                            ?.packageCode ?: 0
                    )
                }
            } else {
                viewModel.state.update {
                    it.copy(
                        manageSubscriptionItems = listOf(ListContent, SubscriptionHeader)
                    )
                }
                // The downstream FlowCollector does nothing, so each emission only updates state,
                // and collection lasts as long as viewModelScope.
                viewModel.billingClient.purchasesState.onEach(SubscriptionStateCollector(FlowCollector {}, viewModel, 0)::emit)
                    .launchIn(viewModel.viewModelScope)
            }
        }
        // Takes the same fallback as the empty case and also closes the restoring dialog.
        result.onFailure { throwable ->
            viewModel.state.update {
                it.copy(
                    manageSubscriptionItems = listOf(ListContent, SubscriptionHeader),
                    showSubscriptionRestoringDialog = false
                )
            }
            viewModel.billingClient.purchasesState.onEach(SubscriptionStateCollector(FlowCollector {}, viewModel, 0)::emit)
                .launchIn(viewModel.viewModelScope)
            Timber.d(throwable)
        }
    }
}
