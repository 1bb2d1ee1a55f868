package app.action

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app1001.common.domain.model.Media
import app1001.common.domain.model.TrailerMedia
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import mobile.app.Mobile1001Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The movie page's Trailer from the start: the trailer is fetched by the movie's trailer id and opened through the first commit's
 * mediaPlaybackRequest (no access check: a signed-out user plays it).
 */
class TrailerPlayTest : BackendAppTest() {
    @Test
    fun trailerOpensThePlayerWithTheFetchedTrailer() {
        pointAppAtBackend()
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        Robolectric.buildActivity(Mobile1001Activity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/movie/movie-1"))).setup()
        compose.waitUntil(60_000) { shown("Trailer") }
        compose.onNodeWithText("Trailer").performClick()
        var started: Intent? = null
        compose.waitUntil(60_000) { compose.waitForIdle(); started = shadowOf(app).nextStartedActivity; started != null }
        val media = started!!.getParcelableExtra<Media>("KEY_ARG_MEDIA")
        assertEquals("trailer-1", (media as TrailerMedia).asset.id)
    }
}
