package app.tracking

import app.analytics4.EventBuilder
import app.subscription.PlansViewModel

/**
 * Tracks the start of a plan purchase (store billing or ISP) with the selected plan. [kind] is
 * the caller's variant number; the plans screen passes 5.
 */
class TrackingEventLambda(
    private val viewModel: PlansViewModel,
    private val kind: Int,
) : (EventBuilder) -> Unit {
    override fun invoke(event: EventBuilder) {
        val state = viewModel.uiState.value
        event.name = "subscribe_clicked"
        state.selectedPlan?.planId?.let { event.putProperty("plan_id", it) }
        event.putProperty("payment_method", if (state.ispSubscriptionState.ispUserName.isNotEmpty()) "isp" else "store")
    }
}
