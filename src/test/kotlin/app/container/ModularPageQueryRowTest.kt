package app.container

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Test
import org.robolectric.Robolectric

/** The home page's query row ("Featured", no preset items, query "featured") loads its assets from the backend and opens them. */
class ModularPageQueryRowTest : BackendAppTest() {
    @Test
    fun theFeaturedRowShowsItsQuerysAssets() {
        pointAppAtBackend()
        Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { shown("Featured") }
        compose.waitUntil(30_000) { shown("The Long Road") && shown("Harbour Lights") }
        compose.onAllNodesWithText("The Long Road").onFirst().performClick()
        compose.waitUntil(30_000) { shown("Two friends drive across the desert.") }
    }
}
