/*
 * Deep-link callback that sends the userId to the player event dispatcher. It sends a subscription
 * check for kind 0 or a different-account check for any other kind, then calls popBackStackIfDeep
 * on the router.
 */
package app.main

import app.action.CheckDifferentAccountFromDeepLink
import app.action.CheckMySubscriptionDeepLink
import app.navigation3.AppNavigator
import app.player3.PlayerEventDispatcher

/**
 * Dispatches a check action for the given userId, then pops the route
 */
class UserIdHandler(
    private val dispatcher: PlayerEventDispatcher,
    private val router: AppNavigator,
    private val kind: Int
) : (String) -> Unit {
    override fun invoke(userId: String) {
        when (kind) {
            0 -> {
                // The check is dispatched before the back stack is popped, and the same order is
                // used in the other branch.
                dispatcher(CheckMySubscriptionDeepLink(userId = userId))
                router.popBackStackIfDeep()
            }
            else -> {
                dispatcher(CheckDifferentAccountFromDeepLink(userId))
                router.popBackStackIfDeep()
            }
        }
    }
}
