/*
 * Callback that dispatches SignOutAction for kind 0 or ResetAction for any other kind, then asks
 * the router to popBackStackIfDeep.
 */
package app.main

import app.action.ResetAction
import app.action.SignOutAction
import app.navigation3.AppNavigator

/**
 * Handles simple action dispatching with route pop
 */
class SimpleActionHandler(
    private val dispatcher: (Any?) -> Unit,
    private val router: AppNavigator,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                dispatcher(SignOutAction)
                // In both branches the action is dispatched before the pop.
                router.popBackStackIfDeep()
            }
            else -> {
                dispatcher(ResetAction)
                router.popBackStackIfDeep()
            }
        }
    }
}
