package ui.otp

import focus.FocusManager
import kotlin.jvm.internal.Lambda

/**
 * All ids behave the same: clear focus first, then run the action.
 */
class CallbackAggregator(
    @JvmField val focusManager: FocusManager,
    @JvmField val onAction: () -> Unit,
    @JvmField val id: Int
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (id) {
            0 -> {
                FocusManager.clearFocusDefault(focusManager)
                onAction.invoke()
            }
            1 -> {
                FocusManager.clearFocusDefault(focusManager)
                onAction.invoke()
            }
            2 -> {
                FocusManager.clearFocusDefault(focusManager)
                onAction.invoke()
            }
            else -> {
                FocusManager.clearFocusDefault(focusManager)
                onAction.invoke()
            }
        }
    }
}
