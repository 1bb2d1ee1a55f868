package app.main

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.lifecycle.ViewModelProvider
import app.action.MainViewModel
import mobile.app.Mobile1001Activity
import mobile.app.BackendAppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/**
 * From the start: a movie link with autoPlay opens the movie's details and plays it once loaded; the movie is paid and
 * nobody is signed in, so play goes on to the sign-in, once.
 */
class AutoPlayLinkTest : BackendAppTest() {
    @Test
    fun autoPlayLinkPlaysTheLoadedMovie() {
        pointAppAtBackend()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/movie/movie-1?autoPlay=true"))
        val activity = Robolectric.buildActivity(Mobile1001Activity::class.java, link).setup().get()
        compose.waitUntil(60_000) { compose.onAllNodesWithTag("sign_in_button").fetchSemanticsNodes().isNotEmpty() }
        assertEquals("movie-1", ViewModelProvider(activity)[MainViewModel::class.java].currentAsset.value?.id)
        // Back from the sign-in, the details stay: the link plays once, not each time its route comes back.
        activity.onBackPressedDispatcher.onBackPressed()
        repeat(30) { compose.waitForIdle(); Thread.sleep(100) }
        assertTrue(compose.onAllNodesWithTag("sign_in_button").fetchSemanticsNodes().isEmpty())
    }
}
