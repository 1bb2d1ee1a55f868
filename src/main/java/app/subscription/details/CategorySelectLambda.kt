/*
 * Turns a zero-argument call into one of four action events sent to onSelect, and kind picks which
 * one, so a single class can back several click callbacks.
 */
package app.subscription.details

import kotlin.jvm.internal.Lambda
import app.main.DelegatingFunctionRef

class CategorySelectLambda(
    val onSelect: DelegatingFunctionRef,
    val kind: Int,
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        // Only 0, 1 and 2 are matched; any other kind, such as 3 or -1, sends DefaultActionEvent.
        when (kind) {
            0 -> {
                val event = PrimaryActionEvent
                onSelect.invoke(event)
            }

            1 -> {
                val event = SecondaryActionEvent
                onSelect.invoke(event)
            }

            2 -> {
                val event = TertiaryActionEvent
                onSelect.invoke(event)
            }

            else -> {
                val event = DefaultActionEvent
                onSelect.invoke(event)
            }
        }
    }
}
