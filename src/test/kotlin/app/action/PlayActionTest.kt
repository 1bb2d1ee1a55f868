package app.action

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app1001.common.domain.model.Media
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * From the start: Play on the paid movie runs the first commit's access check (playbackAccessCheck) on the subscription the
 * backend returns: a signed-in member without a package (free tier) is offered the plans; once a voucher gives the package, Play
 * opens the player with the movie.
 */
class PlayActionTest : BackendAppTest() {
    @Test
    fun playChecksTheUsersSubscriptionBeforeOpeningThePlayer() {
        signIn()
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        val activity = openMovie("Play").get()
        compose.onNodeWithText("Play").performClick()
        compose.waitUntil(60_000) { shown("Terms of service") }
        assertNull(shadowOf(app).nextStartedActivity)

        activateVoucher()
        activity.onBackPressedDispatcher.onBackPressed()
        compose.waitUntil(60_000) { shown("Play") }
        compose.onNodeWithText("Play").performClick()
        val started = startedActivity()
        assertEquals("movie-1", started.getParcelableExtra<Media>("KEY_ARG_MEDIA")!!.asset.id)
    }
}
