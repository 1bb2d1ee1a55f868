package app.navigation3

import android.content.Intent
import android.content.res.Resources
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.Navigator
import androidx.navigation.NavGraph.Companion.findStartDestination
import app1001.common.domain.model.Asset
import app1001.common.domain.model.AssetType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** How [AppNavigator.navigate] treats the back stack. */
enum class NavOptionsAction { POP_UP_TO_ROOT }

/**
 * The app's navigator over the main NavHost's controller; MainContent builds it from the scaffold
 * state, the bottom-sheet navigator, the controller, the snackbar manager, resources and its scope.
 */
class AppNavigator(
    val scaffoldState: ScaffoldState,
    val bottomSheetNavigator: Navigator<*>,
    val navController: NavHostController,
    val snackbarManager: Any,
    val resources: Resources,
    val scope: CoroutineScope,
) {
    /** The back stack as snapshot state, so snapshotFlow readers see it change. */
    val navigationHelper = NavigationHelper()

    inner class NavigationHelper {
        private val stack = mutableStateOf(navController.currentBackStack.value)

        init {
            scope.launch { navController.currentBackStack.collect { stack.value = it } }
        }

        fun backStack(): List<NavBackStackEntry> = stack.value
        fun currentEntry(): NavBackStackEntry? = stack.value.lastOrNull()
    }

    /** Opens [path]; with [popCurrentRoute] the current screen leaves the back stack. */
    fun navigateToRoute(path: String, popCurrentRoute: Boolean) {
        val current = navController.currentDestination?.id
        navController.navigate(path) {
            if (popCurrentRoute && current != null) popUpTo(current) { inclusive = true }
        }
    }

    /** Pops back to the entry of [route], and that entry too when [inclusive] (callers pop finished flows with it). */
    fun navigateWithPopUpTo(route: String, inclusive: Boolean = true) {
        navController.popBackStack(route, inclusive)
    }

    fun navigate(route: String, options: NavOptionsBuilder.() -> Unit) = navController.navigate(route, options)

    fun navigate(route: String, action: NavOptionsAction) {
        navController.navigate(route) {
            if (action == NavOptionsAction.POP_UP_TO_ROOT) popUpTo(navController.graph.id) { inclusive = true }
        }
    }

    fun navigateBack() {
        navController.popBackStack()
    }

    /** Goes back only when there is a screen to go back to. */
    fun popBackStackIfDeep() {
        if (navController.previousBackStackEntry != null) navController.popBackStack()
    }

    fun handleDeepLink(intent: Intent) = navController.handleDeepLink(intent)

    /** Opens [asset]'s detail screen by its type (movie, show or channel); other kinds have no screen of their own. */
    fun openAsset(asset: Asset) {
        navController.navigate(
            when (asset.assetType) {
                AssetType.Movie -> "movie/${asset.id}"
                AssetType.TvShow -> "show/${asset.id}"
                AssetType.Channel -> "channel/${asset.id}"
                else -> return
            }
        )
    }

    /** Opens [route] on top of the current screen. */
    fun push(route: String) = navigateToRoute(route, false)

    /** Opens the subscription plans graph ("subscription?assetId={assetId}") with no asset. */
    fun openSubscription() = navigateToRoute("subscription", false)

    /** Opens the profile graph ("profile"). */
    fun openProfileSelection() = navigateToRoute("profile", false)

    /** Leaves the search graph. */
    fun closeSearch() = navigateWithPopUpTo("search")

    /** Leaves the sign-in graph, back to the content details it was opened from. */
    fun openContentDetails() = navigateWithPopUpTo(
        "sign-in?proceed_to_subscription={proceed_to_subscription}&back_to_content_details={back_to_content_details}&asset_id={asset_id}&token={token}",
    )

    /** Back to the start screen (the first section of the main graph). */
    fun openHome() {
        navController.popBackStack(navController.graph.findStartDestination().id, false)
    }

    /**
     * Opens [route] (the plans by default) for a signed-in user; a signed-out one goes to sign-in first, set to proceed to the
     * subscription. The content's package type selects no other route the graph registers.
     */
    fun navigateToSubscription(contentType: Int, isLoggedIn: Boolean, route: String = "subscription") = navigateToRoute(
        if (isLoggedIn) route else "sign-in?proceed_to_subscription=true&back_to_content_details=false&asset_id=&token=",
        false,
    )
}
