package app.main

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric

/** The home page's content-discovery row shows the configuration's partner tile; its tap is tracked as a partner click and opens the partner's page. */
class ContentDiscoveryClickTest : BackendAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aPartnerTileTapIsTrackedAndOpensItsPage() {
        val events = recordEvents()
        pointAppAtBackend()
        Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { compose.onAllNodesWithText("Partner picks").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Partner picks").performClick()

        compose.waitUntil(10_000) { compose.onAllNodesWithText("Partner").fetchSemanticsNodes().isNotEmpty() }
        assertEquals("Partner", events.single { it.name == "content_partner_clicked" }.properties!!["content_provider"])
    }
}
