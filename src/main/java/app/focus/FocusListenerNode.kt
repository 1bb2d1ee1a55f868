/*
 * Keeps the latest focus state and calls onFocusChanged only when an event brings a different
 * state, so repeats are dropped.
 */
package app.focus

import app.focus.e_2
import app.focus.r_2
import app.focus.s_2

class FocusListenerNode : i0.r_2(), e_2 {
    /**
     * Must be assigned before the first changed event arrives.
     */
    lateinit var onFocusChanged: (r_2) -> Unit
    var focusedNode: s_2? = null

    override fun onFocusEvent(focusState: r_2) {
        if (focusedNode != focusState) {
            focusedNode = focusState as s_2
            onFocusChanged.invoke(focusState)
        }
    }
}
