/*
 * Sends a Play purchase to the purchase repository to activate the matching subscription, then
 * tracks the outcome and refreshes the subscription status.
 */
package app.subscription.details

import app.util3.AnalyticsHolder
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.launch
import org.json.JSONObject

class PurchaseVerifier(
    val viewModel: ManageSubscriptionViewModel,
    val purchase: Purchase,
) {
    suspend fun verify() {
        // The opt calls return 0 or an empty string when a key is missing, so a missing key does
        // not throw.
        val pur = JSONObject(purchase.originalJson)
        val productId = purchase.products.firstOrNull().orEmpty()
        val purchaseTime = pur.optLong("purchaseTime").toString()
        // "token" is used first, then "purchaseToken", and the result is an empty string if
        // neither is present.
        val purchaseToken = pur.optString("token", pur.optString("purchaseToken"))
        val orderId = pur.optString("orderId").ifEmpty { null }.orEmpty()
        val packageName = purchase.packageName
        val updated = viewModel.purchaseRepository.queryactivateSubscriptionByType(
            productId, purchaseTime, purchaseToken, orderId, packageName
        )
        updated.onSuccess {
            AnalyticsHolder.get().track(ManageSubscriptionTracker.restoreSuccessEvent)
            // Success and failure differ only in the analytics event. Each launches a new status
            // update without waiting for it.
            viewModel.viewModelScope.launch {
                SubscriptionStatusUpdater(viewModel).update()
            }
        }.onFailure {
            AnalyticsHolder.get().track(ManageSubscriptionTracker.restoreNetworkFailureEvent)
            viewModel.viewModelScope.launch {
                SubscriptionStatusUpdater(viewModel).update()
            }
        }
    }
}
