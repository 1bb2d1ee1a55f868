package app.programdetails

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric

/**
 * Job 14 from the start: a programme link opens the programme route, whose ProgramDetailsViewModel (from the graph's assisted
 * factory) loads the route's channel from the backend and builds its actions: a free channel offers a signed-out user sign-in.
 */
class ProgramDetailsLinkTest : BackendAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun programmeLinkShowsTheChannelFromTheBackendWithItsActions() {
        pointAppAtBackend()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/program/live-1?program=p-1&startTime=3600000&endTime=7200000"))
        Robolectric.buildActivity(Mobile1001Activity::class.java, link).setup()
        compose.waitUntil(60_000) { compose.onAllNodesWithText("Stub News 24").fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Login").fetchSemanticsNodes().isNotEmpty() }
    }

}
