package app.main

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import app.analytics4.Event2
import app.util3.AnalyticsHolder
import java.util.concurrent.CopyOnWriteArrayList
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import tracking.LogLevel
import tracking.Phase

/** A tap on a menu item other than the first is tracked as a screen change and a menu click, with the item's title. */
class MenuClickTrackingTest : BackendAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aMenuTapIsTrackedAsAScreenChangeAndAMenuClick() {
        val events = CopyOnWriteArrayList<Event2>()
        AnalyticsHolder.get().trackers.add(object : Phase {
            override fun start() = Unit
            override fun setLogLevel(level: LogLevel) = Unit
            override fun isEnabled() = true
            override fun trackEvent(event: Event2) { events += event }
            override fun trackError(event: Event2) = Unit
            override fun setUserId(userId: String) = Unit
            override fun setUserProperty(key: String, value: String) = Unit
        })
        pointAppAtBackend()
        Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { compose.onAllNodesWithText("Search").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("Search").onFirst().performClick()

        compose.waitUntil(10_000) { events.any { it.name == "action.click.menu" } }
        assertEquals(listOf("screen.change", "action.click.menu"), events.map { it.name }.filter { it == "screen.change" || it == "action.click.menu" || it == "homepage.enter-page" })
        assertEquals("Search", events.first { it.name == "action.click.menu" }.properties!!["menuTitle"])
    }
}
