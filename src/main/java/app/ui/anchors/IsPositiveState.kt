/*
 * True only when the state's value, as a Float, is above zero; zero and NaN give false.
 */
package app.ui.anchors

import v.j0_2

class IsPositiveState(val state: j0_2, val mode: Int) : () -> Boolean {

    override fun invoke(): Boolean = when(this.mode) {
        0 -> (this.state.value as Number).toFloat() > 0.0f
        else -> (this.state.value as Number).toFloat() > 0.0f
    }
}
