/*
 * Immutable screen state that the loaders replace through copy; packageCode falls back to 0 when
 * no subscription is returned.
 */
package app.subscription.plan

import app1001.common.domain.model.isp.GracePeriodStatus
import app1001.common.domain.model.subscription.Subscription

data class SubscriptionPlanViewState(
    val subscription: Subscription?,
    val packageCode: Int,
    val baseImageUrl: String,
    val gracePeriodStatus: GracePeriodStatus?,
    val isGracePeriodAlertHidden: Boolean
)
