package app.show

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Test
import org.robolectric.Robolectric

/** From the start: a show link opens the show route, whose DetailsViewModel loads the show, its seasons and each season's episodes from the backend. */
class ShowFromStartTest : BackendAppTest() {
    @Test
    fun aShowLinkShowsTheSeasonsAndTheirEpisodes() {
        pointAppAtBackend()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/show/show-1?season=season-2"))
        Robolectric.buildActivity(Mobile1001Activity::class.java, link).setup()
        compose.waitUntil(60_000) { shown("The Return") }
        compose.onNodeWithText("Season 1").performClick()
        compose.waitUntil(10_000) { shown("Low Tide") }
    }
}
