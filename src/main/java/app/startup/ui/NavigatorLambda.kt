package app.startup.ui

import app.action.FamilyModeToggleEvent
import app.action.FlowEvent
import app.action.OnDismissFamilyModeAwareness
import app.action.OnTelcoSubscriptionFlow

/**
 * The main graph's event lambdas over the activity's event sink, by kind (the same kinds as
 * app.main.SubscriptionAnalyticsAction): 0 toggles family mode, 1 starts the telco subscription
 * flow from the subscription page, 6 dismisses the family-mode awareness sheet.
 */
class NavigatorLambda(private val navigator: (FlowEvent) -> Unit, private val kind: Int) : () -> Unit {
    override fun invoke() = navigator(
        when (kind) {
            0 -> FamilyModeToggleEvent()
            1 -> OnTelcoSubscriptionFlow("subscription_page")
            else -> OnDismissFamilyModeAwareness(false)
        }
    )
}
