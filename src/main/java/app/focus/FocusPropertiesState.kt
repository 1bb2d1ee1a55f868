/*
 * Holds mutable focus properties: a focusable flag, optional o_2 targets for each direction, for
 * next and previous, and for enter and exit, and enter and exit handlers. Through the k_2
 * overrides, a sets the exit handler, d sets the enter handler, b sets the flag and c reads it.
 */
package app.focus

import kotlin.jvm.internal.Lambda
import app.focus.k_2
import app.focus.o_2

class FocusPropertiesState : k_2 {
    var focusable: Boolean = false
    var up: o_2? = null
    var down: o_2? = null
    var left: o_2? = null
    var right: o_2? = null
    var next: o_2? = null
    var previous: o_2? = null
    var enter: o_2? = null
    var exit: o_2? = null
    var enterHandler: Lambda<*>? = null
    var exitHandler: Lambda<*>? = null

    override fun a(handler: i1.m_2) {
        exitHandler = handler
    }

    override fun b(focusable: Boolean) {
        this.focusable = focusable
    }

    override fun c(): Boolean = focusable

    override fun d(handler: i1.m_2) {
        enterHandler = handler
    }
}
