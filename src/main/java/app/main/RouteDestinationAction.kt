/*
 * Wraps one navigator call as a no-argument function, so it can be passed where a lambda is
 * expected, such as a snapshotFlow block. Kind picks a back-stack check, a navigation with pop-up,
 * or a read of the current entry.
 */
package app.main

import app.navigation3.AppNavigator

/**
 * Navigation actions and navigation state reads, selected by [kind].
 */
internal class RouteDestinationAction(
    private val navigator: AppNavigator,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            // Kind 0 yields a Boolean that turns true once any destination is on the back stack.
            0 -> navigator.navigationHelper.backStack().isNotEmpty()
            1 -> navigator.navigateWithPopUpTo(route = "sign-in_destination", inclusive = false)
            2 -> navigator.navigateWithPopUpTo(route = "search", inclusive = false)
            3 -> navigator.navigateWithPopUpTo(route = "language", inclusive = true)
            4 -> navigator.navigateWithPopUpTo(route = "sign-in_destination", inclusive = false)
            5 -> navigator.navigateWithPopUpTo(route = "language", inclusive = false)
            6 ->
                navigator.navigate(
                    "sign-in?proceed_to_subscription={proceed_to_subscription}&back_to_content_details={back_to_content_details}&asset_id={asset_id}&token={token}",
                    ViewConfigLambda(8),
                )
            7 -> navigator.navigationHelper.currentEntry()
            else -> navigator.navigationHelper.currentEntry()
        }
}
