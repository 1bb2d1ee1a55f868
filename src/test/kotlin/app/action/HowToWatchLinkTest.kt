/*
 * Checks that a signed-out user's how-to-watch deep link is held until sign-in. The MainViewModel
 * comes from a launched Activity, and it is driven through an AppNavigator that wraps a hand-built
 * NavHostController. That controller's graph has a home route and the deep-link route.
 * openHowToWatch leaves the controller on home and keeps only the content id in mainActivityState.
 * onSignedIn then emits one OpenHowToWatch with the id and type, and clears the kept id.
 */
package app.action

import androidx.compose.material.DrawerState
import androidx.compose.material.DrawerValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import app.isp.activation.OpenHowToWatch
import app.navigation3.AppNavigator
import app.subscription.HowToWatchDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mobile.app.AppStartTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The how-to-watch deep link's action, through the MainViewModel the launcher Activity gets from the graph. */
class HowToWatchLinkTest : AppStartTest() {
    /**
     * Built while the instance is constructed, so each test method gets its own set-up Activity.
     */
    private val activity = Robolectric.buildActivity(Mobile1001Activity::class.java).setup().get()
    private val viewModel = ViewModelProvider(activity)[MainViewModel::class.java]
    /**
     * The ComposeNavigator has to be in the provider before the graph is assigned, because
     * composable destinations are resolved against it.
     */
    private val nav = NavHostController(activity).apply {
        navigatorProvider.addNavigator(ComposeNavigator())
        graph = createGraph("home") {
            composable("home") {}
            // The route's three query arguments are typed by HowToWatchDestination.arguments, so
            // navigating to a concrete link fills them in.
            composable("how_to_watch_deeplink?userId={userId}&contentId={contentId}&contentType={contentType}", HowToWatchDestination.arguments) {}
        }
    }
    /**
     * The navigator shares the controller and its ComposeNavigator, so any navigation the view
     * model does through it shows up in nav.currentDestination.
     */
    private val navigator = AppNavigator(
        ScaffoldState(DrawerState(DrawerValue.Closed), SnackbarHostState()), nav.navigatorProvider.getNavigator(ComposeNavigator::class.java),
        nav, Unit, activity.resources, activity.lifecycleScope,
    )

    @Test
    fun howToWatchLinkOfASignedOutUserWaitsForTheSignIn() {
        val events = mutableListOf<OpenHowToWatch>()
        // The Unconfined collector starts collecting at once on this thread, so it is subscribed
        // before the link is handled.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.howToWatchEvents.collect { events += it } }
        // Makes the link the current destination, with contentId c1 and contentType movie for
        // openHowToWatch to read.
        nav.navigate("how_to_watch_deeplink?userId=u9&contentId=c1&contentType=movie")

        // The user is signed out, so the link leaves the back stack without emitting an event.
        viewModel.openHowToWatch(navigator)
        assertEquals("home", nav.currentDestination?.route)
        assertTrue(events.isEmpty())
        // The content id is kept so it can be acted on after sign-in.
        assertEquals("c1", viewModel.mainActivityState.value.deepLinkContentId)

        // Sign-in releases the held link: exactly one event, built from c1 and movie, and the kept
        // id is reset to the empty string.
        viewModel.onSignedIn()
        assertEquals(listOf(OpenHowToWatch("c1", "movie")), events)
        assertEquals("", viewModel.mainActivityState.value.deepLinkContentId)
        // Stops the collector so it does not outlive the test.
        collector.cancel()
    }
}
