/*
 * Turns a numeric kind into subscription and family mode events and hands each one to the tracker
 * callback, which receives them as plain values. Every call builds fresh event values, so invoking
 * the same instance again sends the same events again.
 */
package app.main

import app.action.FamilyModeToggleEvent
import app.action.OnDismissFamilyModeAwareness
import app.action.OnDismissSubscription
import app.action.OnNavigateBack
import app.action.OnOpenStoreSubscription
import app.action.OnShowStoreSubscribeSheet
import app.action.OnTelcoSubscriptionFlow
import app1001.common.domain.model.telecoms.TelecomsActivationStep

/**
 * Maps kind to one or two events sent to the dispatcher. Any kind outside 0 to 7 sends the family
 * mode toggle that also marks the awareness sheet seen.
 */
class SubscriptionAnalyticsAction(
    val tracker: (Any?) -> Unit,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Kind 0 sends the plain toggle.
                val toggleEvent = FamilyModeToggleEvent()
                tracker.invoke(toggleEvent)
            }

            1 -> {
                // Kind 1 passes only the source page, while kind 3 also starts the telecom flow at
                // OTP verification.
                val telcoFlow = OnTelcoSubscriptionFlow("subscription_page")
                tracker.invoke(telcoFlow)
            }

            2 -> {
                val showSheet = OnShowStoreSubscribeSheet(true)
                tracker.invoke(showSheet)
            }

            3 -> {
                val telcoFlow = OnTelcoSubscriptionFlow(
                    "subscription_page",
                    TelecomsActivationStep.OTP_VERIFICATION
                )
                tracker.invoke(telcoFlow)
            }

            4 -> {
                // The dismissal goes out before the back navigation.
                tracker.invoke(OnDismissSubscription)
                tracker.invoke(OnNavigateBack)
            }

            5 -> {
                tracker.invoke(OnOpenStoreSubscription)
            }

            6 -> {
                // Kinds 6 and 7 differ only in the flag passed to the awareness dismissal: false
                // here, true for kind 7.
                val dismissAwareness = OnDismissFamilyModeAwareness(false)
                tracker.invoke(dismissAwareness)
            }

            7 -> {
                val dismissAwareness = OnDismissFamilyModeAwareness(true)
                tracker.invoke(dismissAwareness)
            }

            else -> {
                val toggleEvent = FamilyModeToggleEvent(markAwarenessSeen = true)
                tracker.invoke(toggleEvent)
            }
        }
    }
}
