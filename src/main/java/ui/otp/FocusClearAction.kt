/*
 * Clears focus and then runs the supplied action. Every id value takes the same path, so the id
 * has no effect on behaviour.
 */
package ui.otp

import androidx.compose.ui.focus.FocusManager
import kotlin.jvm.internal.Lambda

class CallbackAggregator(
    @JvmField val focusManager: FocusManager,
    @JvmField val onAction: () -> Unit,
    @JvmField val id: Int
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Focus is cleared before onAction runs, so the action sees no focused field.
        when (id) {
            0 -> {
                focusManager.clearFocus()
                onAction.invoke()
            }
            1 -> {
                focusManager.clearFocus()
                onAction.invoke()
            }
            2 -> {
                focusManager.clearFocus()
                onAction.invoke()
            }
            else -> {
                focusManager.clearFocus()
                onAction.invoke()
            }
        }
    }
}
