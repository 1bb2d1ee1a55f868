package app.action

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app1001.common.domain.model.Media
import app1001.common.domain.model.TrailerMedia
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/**
 * The movie page's Trailer from the start: the trailer is fetched by the movie's trailer id and opened through the first commit's
 * mediaPlaybackRequest (no access check: a signed-out user plays it).
 */
class TrailerPlayTest : BackendAppTest() {
    @Test
    fun trailerOpensThePlayerWithTheFetchedTrailer() {
        pointAppAtBackend()
        Robolectric.buildActivity(Mobile1001Activity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/movie/movie-1"))).setup()
        compose.waitUntil(60_000) { shown("Trailer") }
        compose.onNodeWithText("Trailer").performClick()
        val started = startedActivity()
        val media = started.getParcelableExtra<Media>("KEY_ARG_MEDIA")
        assertEquals("trailer-1", (media as TrailerMedia).asset.id)
    }
}
