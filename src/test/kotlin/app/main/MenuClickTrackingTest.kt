package app.main

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import mobile.app.BackendAppTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** A tap on a menu item other than the first is tracked as a screen change and a menu click, with the item's title. */
class MenuClickTrackingTest : BackendAppTest() {
    @Test
    fun aMenuTapIsTrackedAsAScreenChangeAndAMenuClick() {
        val events = recordEvents()
        pointAppAtBackend()
        startMain()
        compose.onAllNodesWithText("Search").onFirst().performClick()

        compose.waitUntil(10_000) { events.any { it.name == "action.click.menu" } }
        assertEquals(listOf("screen.change", "action.click.menu"), events.map { it.name }.filter { it == "screen.change" || it == "action.click.menu" || it == "homepage.enter-page" })
        assertEquals("Search", events.first { it.name == "action.click.menu" }.properties!!["menuTitle"])
    }
}
