package app.download.screen

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric

/** Job 40 from the start: a movie's download asked for on its detail page shows in the downloads route, and deleting it there removes it. */
class DownloadsRouteTest : BackendAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun link(path: String) = Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/$path"))
    private fun rows() = compose.onAllNodesWithContentDescription("Download").fetchSemanticsNodes().size

    @Test
    fun aDownloadShowsInTheDownloadsRouteAndDeleteRemovesIt() {
        pointAppAtBackend()
        val app = Robolectric.buildActivity(Mobile1001Activity::class.java, link("movie/movie-1")).setup()
        compose.waitUntil(60_000) { compose.onAllNodesWithText("Download").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Download").performClick()
        compose.waitForIdle()

        app.newIntent(link("downloads"))
        compose.waitUntil(30_000) { rows() == 1 }
        compose.onNodeWithText("The Long Road").assertExists()
        compose.onNodeWithContentDescription("Download").performClick()
        compose.onNodeWithText("Yes").performClick()
        compose.waitUntil(30_000) { rows() == 0 }
    }
}
