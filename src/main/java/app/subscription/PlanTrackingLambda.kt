/*
 * A single Function1 whose kind selects either integer arithmetic or the setup of an analytics
 * event. All five kinds are available as shared companion instances. Kinds 0 and 1 return numbers,
 * while kinds 2 and above name the given EventBuilder and return Unit.
 */
package app.subscription

import app.analytics4.EventBuilder

class PlanTrackingLambda(
    arity: Int,
    private val kind: Int,
) :
    Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            // Negation applies before the division, which truncates toward zero: 7 gives -7 / 2 =
            // -3, and -5 gives 5 / 2 = 2.
            0 -> -(o as Number).toInt() / 2

            1 -> -(o as Number).toInt()
            2 -> {
                val event = o as EventBuilder
                event.name = "open_plans_page"
                Unit
            }

            3 -> {
                val event = o as EventBuilder
                event.name = "voucher_selected"
                Unit
            }

            else -> {
                val event = o as EventBuilder
                event.name = "redeem_voucher_clicked"
                // Only this event also gets a property; kinds 2 and 3 set just the name.
                event.putProperty(
                    "click_source",
                    "plans page"
                )
                Unit
            }
        }
    }

    companion object {
        /**
         * These hold no state of their own, so the same instance can be reused for every event it
         * configures.
         */
        val HALF_NEGATED = PlanTrackingLambda(1, 0)
        val NEGATED = PlanTrackingLambda(1, 1)
        val TRACK_OPEN_PLANS = PlanTrackingLambda(1, 2)
        val TRACK_VOUCHER_SELECTED = PlanTrackingLambda(1, 3)
        val TRACK_REDEEM_CLICKED = PlanTrackingLambda(1, 4)
    }
}
