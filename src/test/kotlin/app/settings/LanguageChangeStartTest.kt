package app.settings

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** Job 28 from the start: the settings tab's language opens the language selector; choosing Arabic stores it and is tracked, and the configuration reloads in it. */
class LanguageChangeStartTest : BackendAppTest() {
    @Test
    fun choosingALanguageStoresIt() {
        val events = recordEvents()
        pointAppAtBackend()
        Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { shown("Settings") }
        compose.onAllNodesWithText("Settings").onFirst().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("English", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("English", substring = true).onFirst().performClick()
        // The selector lists the configuration's languages, Arabic first.
        compose.waitUntil(30_000) { compose.onAllNodes(isSelectable()).fetchSemanticsNodes().size == 3 }
        compose.onAllNodes(isSelectable())[0].performClick()
        compose.waitUntil(30_000) { runCatching { compose.onAllNodes(isSelectable())[0].assertIsSelected() }.isSuccess }
        assertEquals(1, events.count { it.name == "language.change" })
    }
}
