package app.action

import androidx.compose.material.DrawerState
import androidx.compose.material.DrawerValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import app.navigation3.AppNavigator
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.Media
import app1001.common.domain.model.Movie
import app1001.common.domain.model.MovieMedia
import app1001.common.domain.model.subscription.PremiumContentType
import kotlinx.coroutines.flow.MutableStateFlow
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import mobile.app.Mobile1001Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Playing consent-restricted content asks the consent first (the main screen's sheet); accept records it on stubs/backend and the player starts. */
class ConsentPlayTest : BackendAppTest() {
    private val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
    // Free content: the access check reads the package from the backend (the signed-in user has none), so only free content reaches the consent step.
    private val movie = Movie("m1", "Consent movie", requiredConsentCode = "1")

    /** Signs a user in on the backend, opens the launcher Activity and plays the consent movie through its MainViewModel. */
    private fun playConsentMovie(): Pair<MainViewModel, () -> Unit> {
        signIn()
        val activity = Robolectric.buildActivity(Mobile1001Activity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[MainViewModel::class.java]
        val nav = NavHostController(activity).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            graph = createGraph("home") { composable("home") {} }
        }
        val navigator = AppNavigator(
            ScaffoldState(DrawerState(DrawerValue.Closed), SnackbarHostState()), nav.navigatorProvider.getNavigator(ComposeNavigator::class.java),
            nav, Unit, activity.resources, activity.lifecycleScope,
        )
        viewModel.currentAsset.value = movie
        val play = { viewModel.play(navigator, MutableStateFlow(AuthState.LoggedIn(accountsUser())), MutableStateFlow(2), MutableStateFlow(Unit), true) }

        // Play asks the consent (not given yet): the sheet comes up and no player starts.
        play()
        waitUntil { viewModel.mainActivityStateFlow.value.showConsentUserDialog }
        assertTrue(viewModel.mainActivityStateFlow.value.showConsentUserDialog)
        assertNull(shadowOf(app).nextStartedActivity)
        return viewModel to play
    }

    @Test
    fun theSheetsDeclineDropsThePlayAndItsAcceptRecordsTheConsentAndStartsThePlayer() {
        val (viewModel, play) = playConsentMovie()

        // The main screen's consent sheet: decline closes it, drops the media and records nothing (playing again asks again).
        waitUntil { shown("Decline") }
        compose.onNodeWithText("Decline").performClick()
        waitUntil { !viewModel.mainActivityStateFlow.value.showConsentUserDialog }
        assertNull(viewModel.mainActivityStateFlow.value.tempMediaForConsent)
        play()
        waitUntil { viewModel.mainActivityStateFlow.value.showConsentUserDialog }
        assertNull(shadowOf(app).nextStartedActivity)

        // Accept waits for the check box, then records the consent and starts the player.
        waitUntil { shown("Accept") }
        compose.onNodeWithText("Accept").assertIsNotEnabled()
        compose.onNode(isToggleable() and hasAnySibling(hasText("I agree"))).performClick()
        compose.onNodeWithText("Accept").performClick()
        var started: android.content.Intent? = null
        waitUntil { started = shadowOf(app).nextStartedActivity; started != null }
        assertEquals(MovieMedia(movie), started!!.getParcelableExtra<Media>("KEY_ARG_MEDIA"))
        assertFalse(viewModel.mainActivityStateFlow.value.showConsentUserDialog)

        // The consent is recorded: playing again starts the player at once.
        play()
        waitUntil { started = shadowOf(app).nextStartedActivity; started != null }
        assertEquals(MovieMedia(movie), started!!.getParcelableExtra<Media>("KEY_ARG_MEDIA"))
    }

    private fun accountsUser() = app1001.common.domain.model.account.User("u1")
}
