package app.ui.compose2

import app.fragment.helpers.MutableStateHolder3
import app1001.common.domain.model.rating.Rating

/**
 * Mode picks what the stored value holds: a Boolean in modes 0, 2, 3 and above, and a Rating in
 * mode 1.
 */
class ToggleStateAction(
    val onToggle: (Any?) -> Unit,
    val value: MutableStateHolder3<Any?>,
    val mode: Int
) : Function0<Unit> {

    /**
     * This form selects mode 1, the rating branch.
     */
    constructor(value: MutableStateHolder3<Any?>, onToggle: (Any?) -> Unit) : this(onToggle, value, 1)

    override fun invoke() {
        when (mode) {
            0 -> {
                // The value is flipped before the callback, so the callback receives the new
                // state.
                value.setValue(!(value.getValue() as Boolean))
                onToggle(value.getValue() as Boolean)
            }
            1 -> {
                // A null rating sends no callback.
                val rating = value.getValue() as Rating?
                if (rating != null) {
                    onToggle(rating)
                }
            }
            2 -> onToggle(value.getValue() as Boolean)
            3 -> onToggle(value.getValue() as Boolean)
            else -> onToggle(value.getValue() as Boolean)
        }
    }
}
