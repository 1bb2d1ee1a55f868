/*
 * Sends one Play purchase to the backend for activation and records the outcome as an analytics
 * event and an SVOD result.
 */
package app.subscription

import app.analytics4.EventDispatcher
import app.util3.AnalyticsHolder
import com.android.billingclient.api.Purchase

class SvodServerVerifyAction(
    private val viewModel: PlansViewModel,
    private val purchase: Purchase
) {
    suspend fun verifyPurchaseWithServer() {
        // A missing product id or order id is sent as an empty string, and the purchase time is
        // sent as epoch-milliseconds text.
        viewModel.subscriptionRepo.queryactivateSubscriptionByType(
            purchase.products.firstOrNull() ?: "",
            purchase.purchaseTime.toString(),
            purchase.purchaseToken,
            purchase.orderId ?: "",
            purchase.signature
        ).run {
            if (isSuccess) {
                (AnalyticsHolder.get() as EventDispatcher).trackEvent("svod_server_success")
                viewModel.setSvodResult(SvodSuccessState)
            }
            if (isFailure) {
                (AnalyticsHolder.get() as EventDispatcher).trackEvent("svod_server_failed")
                // On failure the SVOD result is cleared to null.
                viewModel.setSvodResult(null)
            }
        }
    }
}
