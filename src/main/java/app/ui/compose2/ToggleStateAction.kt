/*
 * Zero-argument action that reads a shared MutableState. Mode 0 flips a Boolean state and reports
 * the new value. Mode 1, chosen by the secondary constructor, reports the stored Rating if there
 * is one, and other modes report the current Boolean unchanged.
 */
package app.ui.compose2

import androidx.compose.runtime.MutableState
import app1001.common.domain.model.rating.Rating

class ToggleStateAction(
    val onToggle: (Any?) -> Unit,
    val value: MutableState<Any?>,
    val mode: Int
) : Function0<Unit> {

    constructor(value: MutableState<Any?>, onToggle: (Any?) -> Unit) : this(onToggle, value, 1)

    override fun invoke() {
        when (mode) {
            0 -> {
                // The state is written before onToggle runs, so the callback sees the flipped
                // value; for example, true becomes false and false is reported.
                value.value = !(value.value as Boolean)
                onToggle(value.value as Boolean)
            }
            1 -> {
                // A null rating is skipped without calling onToggle.
                val rating = value.value as Rating?
                if (rating != null) {
                    onToggle(rating)
                }
            }
            // Modes 2, 3 and above only read the state, so a non-Boolean value throws
            // ClassCastException.
            2 -> onToggle(value.value as Boolean)
            3 -> onToggle(value.value as Boolean)
            else -> onToggle(value.value as Boolean)
        }
    }
}
