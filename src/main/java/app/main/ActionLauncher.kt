/*
 * Acts as a no-argument callback that sends ResetAction or DismissAction to the dispatcher,
 * depending on branch. It then navigates to the route of the TopLevelNavigationItem that id.n_2.O0
 * returns for source, popping up to the matching WebUiHost destination.
 */
package app.main

import app.action.DismissAction
import app.action.ResetAction

import app.api.TopLevelNavigationItem
import app.navigation3.AppNavigator
import app.player3.PlayerEventDispatcher

class ActionLauncher(
    private val branch: Int,
    private val handler: PlayerEventDispatcher,
    private val store: AppNavigator,
    private val source: Oe.b_2,
) : () -> Unit {
    override fun invoke() {
        // Only branch 0 resets; every other value, negatives included, takes the dismiss path.
        when (branch) {
            0 -> {
                handler(ResetAction)
                // The cast throws ClassCastException if id.n_2.O0 returns anything other than a
                // TopLevelNavigationItem.
                store.navigateWithPopUpTo(
                    route = (id.n_2.O0(source) as TopLevelNavigationItem).route,
                    popUpTo = WebUiHost.Reset,
                )
            }
            else -> {
                handler(DismissAction)
                store.navigateWithPopUpTo(
                    route = (id.n_2.O0(source) as TopLevelNavigationItem).route,
                    popUpTo = WebUiHost.Dismiss,
                )
            }
        }
    }
}
