/*
 * Wraps a dispatcher as a no-argument function that dispatches SplashAction when invoked, whatever
 * its kind.
 */
package app.splash

import dispatch.ActionDispatcher

class ActionInvoker(val callback: ActionDispatcher, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> callback.invoke(SplashAction)
            else -> callback.invoke(SplashAction)
        }
    }
}
