package app.action

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app1001.common.domain.model.Media
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import mobile.app.Mobile1001Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Job 34 from the start: Play on the paid movie runs the first commit's access check (playbackAccessCheck) on the subscription the
 * backend returns: a signed-in member without a package (free tier) is offered the plans; once a voucher gives the package, Play
 * opens the player with the movie.
 */
class PlayActionTest : BackendAppTest() {
    @Test
    fun playChecksTheUsersSubscriptionBeforeOpeningThePlayer() {
        signIn()
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/movie/movie-1"))
        val activity = Robolectric.buildActivity(Mobile1001Activity::class.java, link).setup().get()
        val viewModel = ViewModelProvider(activity)[MainViewModel::class.java]
        // Play shows before the movie loads, and plays only the loaded movie (currentAsset): wait for both.
        compose.waitUntil(60_000) { shown("Play") && viewModel.currentAsset.value?.id == "movie-1" }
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
