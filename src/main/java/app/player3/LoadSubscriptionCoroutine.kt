/*
 * Activates a voucher through the subscription router and, on success, stores the first
 * subscription's ISP name in the UI state, returning the router's result unchanged.
 */
package app.player3

import app1001.common.domain.model.subscription.ActiveSubscriptionResponse
import app1001.common.domain.model.subscription.Subscription
import kotlinx.coroutines.flow.update

private suspend fun BaseBitmovinPlayer.loadSubscriptionCoroutine(): Result<ActiveSubscriptionResponse> {
    return subscriptionRouter.activateVoucher().onSuccess { subscriptionResponse ->
        val subscription = subscriptionResponse.subscriptions.firstOrNull() ?: Subscription()
        mutableUiState.update {
            // Falls back to an empty name when there is no subscription or payment method.
            it.copy(ispName = subscription.paymentMethod?.ispName.orEmpty())
        }
    }
}
