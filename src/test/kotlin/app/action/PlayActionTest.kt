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
import androidx.navigation.compose.navigation
import androidx.navigation.createGraph
import app.navigation3.AppNavigator
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.Media
import app1001.common.domain.model.Movie
import app1001.common.domain.model.MovieMedia
import app1001.common.domain.model.account.User
import app1001.common.domain.model.subscription.PremiumContentType
import kotlinx.coroutines.flow.MutableStateFlow
import mobile.app.AppStartTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The detail screens' play action, through the MainViewModel the launcher Activity gets from the graph. */
class PlayActionTest : AppStartTest() {
    private val activity = Robolectric.buildActivity(Mobile1001Activity::class.java).setup().get()
    private val viewModel = ViewModelProvider(activity)[MainViewModel::class.java]
    private val nav = NavHostController(activity).apply {
        navigatorProvider.addNavigator(ComposeNavigator())
        graph = createGraph("home") {
            composable("home") {}
            navigation("subscription_destination", "subscription") { composable("subscription_destination") {} }
        }
    }
    private val navigator = AppNavigator(
        ScaffoldState(DrawerState(DrawerValue.Closed), SnackbarHostState()), nav.navigatorProvider.getNavigator(ComposeNavigator::class.java),
        nav, Unit, activity.resources, activity.lifecycleScope,
    )

    @Test
    fun playStartsThePlayerOnlyWhenTheUsersPackageCoversTheMovie() {
        val movie = Movie("m1", "Premium movie", premiumContentType = PremiumContentType(packageType = 2))
        viewModel.currentAsset.value = movie
        val signedIn = MutableStateFlow<AuthState>(AuthState.LoggedIn(User("u1")))

        // A free-tier user is offered the plans, and no player starts.
        viewModel.play(navigator, signedIn, MutableStateFlow(0), MutableStateFlow(Unit), true)
        assertEquals("subscription_destination", nav.currentDestination?.route)
        assertNull(shadowOf(activity).nextStartedActivity)

        // With the movie's package the player starts with the movie.
        viewModel.play(navigator, signedIn, MutableStateFlow(2), MutableStateFlow(Unit), true)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("mobile.feature.player.brightcove.BitmovinPlayerActivity", started.component!!.className)
        assertEquals(MovieMedia(movie), started.getParcelableExtra<Media>("KEY_ARG_MEDIA"))
    }
}
