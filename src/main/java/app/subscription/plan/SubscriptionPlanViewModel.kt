package app.subscription.plan

import app.content.pipeline.SubscriptionActionRouter
import app.screens.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Written for the first commit's callers `ActiveSubscriptionLoader` and `LatestSubscriptionLoader` (this package), which fill its state.
 */
class SubscriptionPlanViewModel(
    internal val subscriptionActionRouter: SubscriptionActionRouter,
    internal val statusRouter: SubscriptionActionRouter,
    baseImageUrl: String,
) : BaseViewModel() {
    // No subscription, package 0 and no grace period until a loader fills them.
    val _state = MutableStateFlow(
        SubscriptionPlanViewState(
            subscription = null,
            packageCode = 0,
            baseImageUrl = baseImageUrl,
            gracePeriodStatus = null,
            isGracePeriodAlertHidden = false
        )
    )

    override fun observeState() = _state
}
