package app.contentdetail.movie

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import mobile.app.BackendAppTest
import org.junit.Assert.assertTrue
import org.junit.Test

/** From the start: a missing movie's page, opened by its link after another movie's, has no asset for its Play to act on. */
class MissingMovieStartTest : BackendAppTest() {
    @Test
    fun playOnAMissingMoviesPageDoesNothing() {
        pointAppAtBackend()
        val controller = openMovie("Play")
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/movie/orchard-nowhere")))
        compose.waitUntil(60_000) { shown("0 min") && !shown("The Long Road") }
        // The movie opened before would ask a guest to sign in, at once (MainViewModel.play); nothing leaves this page.
        compose.onNodeWithText("Play").performClick()
        compose.waitForIdle()
        assertTrue(shown("0 min"))
    }
}
