/*
 * Calls collector.get with the emitter on each valueFlow emission and suspends until that flow
 * completes.
 */
package app.subscription.details

import app.action.MultiActionLambda
import app.main.SubscriptionAnalyticsAction

internal suspend fun ManageSubscriptionViewModel.collectSubscription(
    collector: SubscriptionAnalyticsAction,
    emitter: MultiActionLambda
) {
    valueFlow.collect {
        // The emitted value is unused; only the fact of an emission triggers the call.
        collector.get(emitter)
    }

}
