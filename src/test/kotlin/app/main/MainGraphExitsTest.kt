/*
 * Builds a NavHost in a bare ComponentActivity using the same route strings as the app's graph,
 * with an AppNavigator bound to its controller. It then calls the navigator's exit methods and
 * checks the resulting back stack by destination route. Every action goes through run, so
 * navigation has settled before any assertion. A nested graph appears in the back stack as its own
 * entry ahead of its start destination, which is why the expected lists carry both the graph route
 * and screens such as sign-in_destination.
 */
package app.main

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import androidx.compose.runtime.mutableStateOf
import app.api.TopLevelNavigationItem
import app.dispatch4.CreatePasswordRoute
import app.dispatch4.SignInRoute
import app.navigation.ViewAllRoute
import app.ui.compose2.FeedbackType
import app.ui.compose2.PopupMessage
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.cms.Page
import tv.app1001.android.R
import app.navigation3.AppNavigator
import app.subscription.SubscriptionDestination
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The ways out of the sign-in and search graphs that AppNavGraph hands its screens, on a NavHost shaped like AppNavGraph's. */
@RunWith(RobolectricTestRunner::class)
class MainGraphExitsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Built in a field initializer, so each test instance gets a fresh resumed activity before
     * show sets its content.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * Assigned inside the composition in show, so it can only be used after the first composition,
     * which show's waitForIdle ensures.
     */
    private lateinit var navigator: AppNavigator
    /**
     * The sign-in graph's route pattern with its four query placeholders. Back-stack entries
     * report this pattern, not the filled-in values, so assertions compare against this exact
     * string.
     */
    private val signIn =
        "sign-in?proceed_to_subscription={proceed_to_subscription}&back_to_content_details={back_to_content_details}&asset_id={asset_id}&token={token}"

    @Before
    fun show() {
        activity.setContent {
            val nav = rememberNavController()
            val scaffold = rememberScaffoldState()
            val resources = LocalContext.current.resources
            val scope = rememberCoroutineScope()
            // remember keeps one navigator across recompositions, so the instance the tests hold
            // is the one bound to this controller.
            navigator = remember {
                AppNavigator(scaffold, nav.navigatorProvider.getNavigator(ComposeNavigator::class.java), nav, Unit, resources, scope)
            }
            // The start route is the nested home graph, so every stack begins with
            // navigation_destination and then page/home.
            NavHost(nav, "navigation_destination") {
                navigation(startDestination = "page/home", route = "navigation_destination") {
                    composable("page/home") {}
                    composable("page/sports") {}
                }
                composable(ViewAllRoute.routePattern, ViewAllRoute.navArguments) {}
                navigation("voucher_destination", "voucher_screen") { composable("voucher_destination") {} }
                composable("movie/{assetId}") {}
                // The sign-in arguments are declared on the graph route, so their values live on
                // the graph's own back-stack entry, where
                // premiumContentSendsASignedOutUserToSignInFirst reads them.
                navigation(startDestination = "sign-in_destination", route = signIn, arguments = SignInRoute.ARGUMENTS) {
                    composable("sign-in_destination") {}
                    composable(CreatePasswordRoute, SignInRoute.ARGUMENTS) {}
                }
                navigation(startDestination = "search_destination", route = "search") { composable("search_destination") {} }
                navigation("subscription_destination", "subscription?assetId={assetId}", SubscriptionDestination.arguments) {
                    composable("subscription_destination") {}
                }
            }
        }
        compose.waitForIdle()
    }

    /**
     * Drops entries whose destination has no route and keeps the route patterns in stack order,
     * root first.
     */
    private fun screens() = navigator.navigationHelper.backStack().mapNotNull { it.destination.route }

    /**
     * runOnIdle runs the action on the main thread once Compose is idle. The second wait lets the
     * recomposition triggered by the NavController finish before the caller asserts.
     */
    private fun run(action: () -> Unit) {
        compose.runOnIdle(action)
        compose.waitForIdle()
    }

    @Test
    fun signInFromDetailsReturnsToTheDetailsOrHome() {
        // Opens a details screen, so the stack becomes navigation_destination, page/home,
        // movie/{assetId}.
        run { navigator.navigateToRoute("movie/7", false) }
        // Action 6 pushes the whole sign-in graph above the details, as the next assertion pins.
        run { RouteDestinationAction(navigator, 6)() }
        assertEquals(listOf("navigation_destination", "page/home", "movie/{assetId}", signIn, "sign-in_destination"), screens())
        run { navigator.openContentDetails() }
        assertEquals(listOf("navigation_destination", "page/home", "movie/{assetId}"), screens())
        // A second sign-in, this time left through openHome, which also pops the details and
        // leaves only the home section.
        run { RouteDestinationAction(navigator, 6)() }
        run { navigator.openHome() }
        assertEquals(listOf("navigation_destination", "page/home"), screens())
    }

    @Test
    fun closingSearchLeavesTheWholeSearchGraph() {
        run { navigator.navigateToRoute("movie/7", false) }
        run { navigator.push("search") }
        assertEquals(listOf("navigation_destination", "page/home", "movie/{assetId}", "search", "search_destination"), screens())
        // closeSearch pops the whole nested search graph, both search and search_destination,
        // rather than only its inner screen.
        run { navigator.closeSearch() }
        assertEquals(listOf("navigation_destination", "page/home", "movie/{assetId}"), screens())
    }

    @Test
    fun premiumContentSendsASignedOutUserToSignInFirst() {
        // Signed out, the request lands on the sign-in graph with proceed_to_subscription set to
        // true, so sign-in can carry on to the purchase.
        run { navigator.navigateToSubscription(2, isLoggedIn = false) }
        val signInGraph = navigator.navigationHelper.backStack().single { it.destination.route == signIn }
        assertEquals(true, signInGraph.arguments!!.getBoolean("proceed_to_subscription"))
        // Signed in, the same call goes straight to the subscription graph's start screen.
        run { navigator.navigateToSubscription(2, isLoggedIn = true) }
        assertEquals("subscription_destination", navigator.navigationHelper.currentEntry()!!.destination.route)
    }

    @Test
    fun seeAllOpensTheContainersListingWithItsKindAndTemplate() {
        // A Carousel of Portrait items with a query: the listing receives the query as
        // categoryQuery, CATEGORY as viewAllType and PORTRAIT as containerTemplate.
        run { navigator.navigateToSeeAll(Container("Drama / New", Container.Template.Carousel(Container.ItemType.Portrait), true, query = "/catalog?genre=drama")) }
        val listing = navigator.navigationHelper.currentEntry()!!
        assertEquals(ViewAllRoute.routePattern, listing.destination.route)
        val args = listing.arguments!!
        assertEquals("/catalog?genre=drama", args.getString("categoryQuery"))
        assertEquals("CATEGORY", args.getString("viewAllType"))
        assertEquals("PORTRAIT", args.getString("containerTemplate"))
    }

    @Test
    fun redeemedVoucherLeavesTheFlowsForTheFirstSection() {
        // Starts with message 0 and no feedback type, so any change seen later comes from
        // onVoucherRedeemed.
        val popup = mutableStateOf(PopupMessage(0, FeedbackType.None))
        run { navigator.openSubscription() }
        run { navigator.push("voucher_screen") }
        val sports = TopLevelNavigationItem("Sports", page = Page(id = "sports", template = Page.Template.MODULAR), route = "page/sports")
        // With sports as the first top-level item, the navigator drops the subscription and
        // voucher screens, opens page/sports above home and sets the voucher-redeemed popup.
        run { navigator.onVoucherRedeemed(listOf(sports), popup) }
        assertEquals(listOf("navigation_destination", "page/home", "page/sports"), screens())
        assertEquals(R.string.voucherRedeemed, popup.value.message)
    }

    @Test
    fun registrationGoesOnWhereTheSignInWasAskedTo() {
        // Leaves the sign-in graph on the stack with proceed_to_subscription set, which
        // registration must carry over.
        run { navigator.navigateToSubscription(2, isLoggedIn = false) }
        run { navigator.openRegistration() }
        val registration = navigator.navigationHelper.currentEntry()!!
        // Registration is the CreatePasswordRoute screen inside the sign-in graph and declares the
        // same arguments, so the flag is read from its own entry.
        assertEquals(CreatePasswordRoute, registration.destination.route)
        assertEquals(true, registration.arguments!!.getBoolean("proceed_to_subscription"))
    }
}
