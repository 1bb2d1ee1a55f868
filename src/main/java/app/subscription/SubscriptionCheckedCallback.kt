package app.subscription

import app.analytics4.EventBuilder
import app.voucher.VoucherViewModel

/**
 * Tracks a failed voucher redemption with the attempted code and the error the backend gave.
 */
class SubscriptionCheckedCallback(
    private val voucher: String,
    private val viewModel: VoucherViewModel,
) : (EventBuilder) -> Unit {
    override fun invoke(event: EventBuilder) {
        event.name = "voucher_redemption_failed"
        event.putProperty("voucher_code", voucher)
        event.putProperty("error_code", viewModel.observeState().value.errorCode)
    }
}
