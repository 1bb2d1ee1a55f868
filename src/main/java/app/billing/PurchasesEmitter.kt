package app.billing

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope

/**
 * A task that emits a list of purchases to the manager's purchases StateFlow
 */
class PurchasesEmitter(
    private val manager: BillingClientManager,
    private val purchases: List<Purchase>,
) {

    suspend fun run(scope: CoroutineScope) {
        // Replaces the owned list. A list equal to the current value reaches no collector.
        manager.purchasesState.emit(purchases)
    }

}
