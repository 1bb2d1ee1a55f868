package app.navigation3

import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.Navigator
import androidx.navigation.NavGraph.Companion.findStartDestination
import app1001.common.domain.model.Asset
import app1001.common.domain.model.AssetType
import app1001.common.domain.model.Episode
import app1001.common.domain.model.EpisodeMedia
import app1001.common.domain.model.Media
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Program
import app1001.common.domain.model.createMedia
import app1001.common.domain.model.Show
import app.api.TopLevelNavigationItem
import app.container.TemplateKind
import app.dispatch4.CreatePasswordRoute
import app.dispatch4.ResetPasswordRoute
import app.navigation.ViewAllRoute
import app.ui.compose2.FeedbackType
import app.ui.compose2.PopupMessage
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.subscription.SubscriptionLatestItem
import com.braze.ui.activities.ContentCardsActivity
import model.ViewAllType
import tv.app1001.android.R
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
        navController.navigate(routeOf(asset) ?: return)
    }

    /** Opens [route] on top of the current screen. */
    fun push(route: String) = navigateToRoute(route, false)

    /** Opens the subscription plans graph ("subscription?assetId={assetId}") with no asset. */
    fun openSubscription() = navigateToRoute("subscription", false)

    /** Opens the user's subscriptions ("manage_subscription"). */
    fun openMySubscription() = navigateToRoute("manage_subscription", false)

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
     * Opens the plans for a signed-in user; a signed-out one goes to sign-in first, set to proceed to the subscription. The
     * screen of [leaving] (a link's route) is left. The content's package type selects no other route the graph registers.
     */
    fun navigateToSubscription(contentType: Int, isLoggedIn: Boolean, leaving: String? = null) = navController.navigate(
        if (isLoggedIn) "subscription" else "sign-in?proceed_to_subscription=true&back_to_content_details=false&asset_id=&token=",
    ) { leaving?.let { popUpTo(it) { inclusive = true } } }

    /** A container's see-all listing: its title, query (encoded: it fills a path segment), kind of list, item template and live flag. */
    fun navigateToSeeAll(container: Container) {
        val itemType = container.template.itemType
        val type = when {
            itemType is Container.ItemType.ContinueWatching -> ViewAllType.CONTINUE_WATCHING
            container.isContentDiscovery -> ViewAllType.CONTENT_DISCOVERY
            container.recommendationId.isNotEmpty() -> ViewAllType.RECOMMENDATIONS
            else -> ViewAllType.CATEGORY
        }
        val template = when (itemType) {
            Container.ItemType.Portrait -> TemplateKind.PORTRAIT
            Container.ItemType.Wide, Container.ItemType.FullWidth -> TemplateKind.WIDE
            Container.ItemType.MovieRecommendations, Container.ItemType.ShowRecommendations -> TemplateKind.RECOMMENDATIONS
            Container.ItemType.ContinueWatching -> TemplateKind.CONTINUE_WATCHING
            else -> TemplateKind.CATEGORY
        }
        push(ViewAllRoute.buildRoute(container.title, Uri.encode(container.query), type, template, container.isLiveContent))
    }

    /** The bell of a section [graph]'s page: the user's notifications, Braze's content cards, over the app. */
    fun openNotifications(graph: NavGraphBuilder) =
        navController.context.startActivity(Intent(navController.context, ContentCardsActivity::class.java))

    /** A listing's section title: back to the section of the [graph] the listing was opened from. */
    fun openSection(graph: NavGraphBuilder) = navigateWithPopUpTo(ViewAllRoute.routePattern)

    /** A finished purchase leaves the flows that led to it (sign-in, plans, voucher) and welcomes the user on [popup]. */
    fun onSubscribed(popup: MutableState<*>) {
        SUBSCRIPTION_FLOWS.forEach { navigateWithPopUpTo(it) }
        @Suppress("UNCHECKED_CAST")
        (popup as MutableState<PopupMessage>).value = PopupMessage(R.string.enjoyUnlimitedAccess, FeedbackType.Success, R.drawable.radio_button_approved)
    }

    /**
     * A redeemed voucher leaves the flows, says so on [popup] and opens the first section of [items] as a top-level
     * destination: the screens it was opened from (another section's stack) leave the back stack.
     */
    fun onVoucherRedeemed(items: List<*>, popup: MutableState<*>) {
        SUBSCRIPTION_FLOWS.forEach { navigateWithPopUpTo(it) }
        @Suppress("UNCHECKED_CAST")
        (popup as MutableState<PopupMessage>).value = PopupMessage(R.string.voucherRedeemed, FeedbackType.Success, R.drawable.radio_button_approved)
        (items.firstOrNull() as? TopLevelNavigationItem)?.let {
            navigate(it.route) { popUpTo(navController.graph.findStartDestination().id); launchSingleTop = true }
        }
    }

    /** The sign-in graph's password reset (number, reset code, new password). */
    fun openForgotPassword() = navigateToRoute(withSignInArguments(ResetPasswordRoute), false)

    /** The sign-in graph's registration (number and account check, code, password); it goes on where sign-in would. */
    fun openRegistration() = navigateToRoute(withSignInArguments(CreatePasswordRoute), false)

    /** [route] filled with the open sign-in screen's own arguments, as PasswordRouteHandler fills them. */
    private fun withSignInArguments(route: String): String {
        val args = navController.currentBackStackEntry?.arguments
        return route.replace("{proceed_to_subscription}", (args?.getBoolean("proceed_to_subscription") == true).toString())
            .replace("{back_to_content_details}", (args?.getBoolean("back_to_content_details") == true).toString())
            .replace("{asset_id}", Uri.encode(args?.getString("asset_id").orEmpty()))
            .replace("{token}", Uri.encode(args?.getString("token").orEmpty()))
    }

    /** A subscription's package details: its package, payment source and subscription id. */
    fun openPackageDetails(item: SubscriptionLatestItem) =
        push("subscription_package_details/${item.packageId ?: 0}/${Uri.encode(item.paymentMethod.orEmpty())}/${item.id ?: 0}")

    companion object {
        /** The flows a subscription or voucher ends, popped in this order. */
        private val SUBSCRIPTION_FLOWS = listOf("sign-in_destination", "subscription?assetId={assetId}", "voucher_screen")

        /** The detail route of [asset] by its type (movie, show or channel; a show's assetType defaults to Movie); other kinds have no screen of their own. */
        fun routeOf(asset: Asset): String? = when {
            asset is Show || asset.assetType == AssetType.TvShow -> "show/${asset.id}"
            asset.assetType == AssetType.Movie -> "movie/${asset.id}"
            asset.assetType == AssetType.Channel -> "channel/${asset.id}"
            else -> null
        }

        /**
         * Written for the first commit's `app/main/PageKeyLambda` (kind 1), which resolves a tapped asset to its media first:
         * a movie's, an episode's (alone) or a programme's media goes to [onMedia]; other assets have none.
         */
        fun resolveMedia(asset: Asset, onMedia: (Media) -> Any?) {
            val media = when (asset) {
                is Movie -> createMedia(asset)
                is Episode -> EpisodeMedia(asset, listOf(asset))
                is Program -> createMedia(asset)
                else -> return
            }
            onMedia(media)
        }
    }
}
