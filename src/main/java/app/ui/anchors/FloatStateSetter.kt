/*
 * Passes the state's value, converted to Float, to a on the argument cast to p0.O_2.
 */
package app.ui.anchors

import v.j0_2

class FloatStateSetter(val state: j0_2, val mode: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) = when (this.mode) {
        0 -> (p1 as p0.O_2).a((this.state.value as Number).toFloat())
        else -> (p1 as p0.O_2).a((this.state.value as Number).toFloat())
    }
}
