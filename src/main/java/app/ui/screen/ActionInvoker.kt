/*
 * Wraps a ClosureCallback as a no-argument function; kind 0 and every other kind both call it
 * once.
 */
package app.ui.screen

import app.render.ClosureCallback

internal class ActionInvoker(
    private val action: ClosureCallback,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke(): Unit = when (kind) {
        0 -> (action)()
        else -> (action)()
    }
}
