/*
 * Suspends while collecting the voucher view model's valueFlow into an ActionFlowCollector of kind
 * 1 that wraps the callback, returning when the flow completes.
 */
package app.navigation4

import app.voucher.VoucherViewModel
import app.dispatch5.ActionCallback
import app.main.ActionFlowCollector

class EntryFlowCollector(
    private val flowSource: VoucherViewModel,
    private val collector: ActionCallback,
) {
    suspend fun collectValues() {
        flowSource.valueFlow.collect(
            ActionFlowCollector(kind = 1, action = collector),
        )
    }
}
