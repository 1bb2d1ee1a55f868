package app.main

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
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

/** The home page's content-discovery row shows the configuration's partner tile; its tap is tracked as a partner click and opens the partner's page. */
class ContentDiscoveryClickTest : BackendAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aPartnerTileTapIsTrackedAndOpensItsPage() {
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
        compose.waitUntil(60_000) { compose.onAllNodesWithText("Partner picks").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Partner picks").performClick()

        compose.waitUntil(10_000) { compose.onAllNodesWithText("Partner").fetchSemanticsNodes().isNotEmpty() }
        assertEquals("Partner", events.single { it.name == "content_partner_clicked" }.properties!!["content_provider"])
    }
}
