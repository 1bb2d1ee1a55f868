package app.main

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric

/** A tap on a menu item other than the first is tracked as a screen change and a menu click, with the item's title. */
class MenuClickTrackingTest : BackendAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aMenuTapIsTrackedAsAScreenChangeAndAMenuClick() {
        val events = recordEvents()
        pointAppAtBackend()
        Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { compose.onAllNodesWithText("Search").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("Search").onFirst().performClick()

        compose.waitUntil(10_000) { events.any { it.name == "action.click.menu" } }
        assertEquals(listOf("screen.change", "action.click.menu"), events.map { it.name }.filter { it == "screen.change" || it == "action.click.menu" || it == "homepage.enter-page" })
        assertEquals("Search", events.first { it.name == "action.click.menu" }.properties!!["menuTitle"])
    }
}
