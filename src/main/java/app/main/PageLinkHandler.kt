/*
 * Click callback that takes an element from holder through CollectionUtils.elementOf and reads its
 * route. It then navigates there, popping up to a bottom-bar option chosen by kind: 0 uses option
 * 4, 1 uses option 7, and anything else uses option 9. Only the option differs between branches,
 * because each one reads the route the same way.
 */
package app.main

import app.api.TopLevelNavigationItem
import app.navigation3.AppNavigator
import app.util2.CollectionUtils
import app.action2.ActionSourceProvider

/**
 * Navigates to the route of the item taken from [holder], using the option picked by [kind]
 */
class PageLinkHandler(
    private val router: AppNavigator,
    private val holder: ActionSourceProvider,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // The cast throws if elementOf yields anything other than a
                // TopLevelNavigationItem, including null.
                val eventsRoute = (CollectionUtils.elementOf(holder) as TopLevelNavigationItem).route
                router.navigateWithPopUpTo(eventsRoute, BottomBarOption.bottomBarOption4)
            }
            1 -> {
                val discoverRoute = (CollectionUtils.elementOf(holder) as TopLevelNavigationItem).route
                router.navigateWithPopUpTo(discoverRoute, BottomBarOption.bottomBarOption7)
            }
            else -> {
                // Any kind other than 0 or 1 lands here.
                val myListRoute = (CollectionUtils.elementOf(holder) as TopLevelNavigationItem).route
                router.navigateWithPopUpTo(myListRoute, BottomBarOption.bottomBarOption9)
            }
        }
    }
}
