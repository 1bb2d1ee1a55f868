/*
 * Opens a movie's page in the app, taps its share button, and drains the intents the application
 * has started until it finds the system chooser. It then checks the text inside the wrapped share
 * intent.
 */
package app.contentdetail.movie

import android.content.Intent
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import mobile.app.BackendAppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** From the start: the movie page's share button hands the movie's title and link to the system chooser. */
class ShareStartTest : BackendAppTest() {
    @Test
    fun shareOpensTheChooserWithTheMovie() {
        pointAppAtBackend()
        openMovie("The Long Road")
        compose.onNodeWithContentDescription("share").performClick()
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        var started: Intent? = null
        // nextStartedActivity returns null once the queue is empty, which ends generateSequence;
        // intents that are not the chooser are consumed and skipped.
        compose.waitUntil(10_000) { started = generateSequence { app.nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }; started != null }
        // The chooser carries the share intent in EXTRA_INTENT, and that intent's text is the
        // title, a newline, and then the movie's link on the www host.
        @Suppress("DEPRECATION")
        assertTrue((started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!).startsWith("The Long Road\nhttps://www.streaming.example/movie/movie-1"))
    }
}
