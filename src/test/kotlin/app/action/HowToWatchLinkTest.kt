package app.action

import android.provider.Settings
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
import mobile.app.Mobile1001Activity
import mobile.app.Mobile1001Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The how-to-watch deep link's action, through the MainViewModel the launcher Activity gets from the graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Mobile1001Application::class)
class HowToWatchLinkTest {
    companion object {
        /** A device always has an android_id (the graph derives the device id from it while the Application is created); the host has none. */
        @BeforeClass @JvmStatic
        fun deviceId() {
            Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        }
    }

    private val activity = Robolectric.buildActivity(Mobile1001Activity::class.java).setup().get()
    private val viewModel = ViewModelProvider(activity)[MainViewModel::class.java]
    private val nav = NavHostController(activity).apply {
        navigatorProvider.addNavigator(ComposeNavigator())
        graph = createGraph("home") {
            composable("home") {}
            composable("how_to_watch_deeplink?userId={userId}&contentId={contentId}&contentType={contentType}", HowToWatchDestination.arguments) {}
        }
    }
    private val navigator = AppNavigator(
        ScaffoldState(DrawerState(DrawerValue.Closed), SnackbarHostState()), nav.navigatorProvider.getNavigator(ComposeNavigator::class.java),
        nav, Unit, activity.resources, activity.lifecycleScope,
    )

    @Test
    fun howToWatchLinkOfASignedOutUserWaitsForTheSignIn() {
        val events = mutableListOf<OpenHowToWatch>()
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.howToWatchEvents.collect { events += it } }
        nav.navigate("how_to_watch_deeplink?userId=u9&contentId=c1&contentType=movie")

        viewModel.openHowToWatch(navigator)
        assertEquals("home", nav.currentDestination?.route)
        assertTrue(events.isEmpty())
        assertEquals("c1", viewModel.mainActivityState.value.deepLinkContentId)

        viewModel.onSignedIn()
        assertEquals(listOf(OpenHowToWatch("c1", "movie")), events)
        assertEquals("", viewModel.mainActivityState.value.deepLinkContentId)
        collector.cancel()
    }
}
