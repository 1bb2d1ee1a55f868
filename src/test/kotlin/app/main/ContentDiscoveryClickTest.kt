package app.main

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** The home page's content-discovery row shows the configuration's partner tile; its tap is tracked as a partner click and opens the partner's page. */
class ContentDiscoveryClickTest : BackendAppTest() {
    @Test
    fun aPartnerTileTapIsTrackedAndOpensItsPage() {
        val events = recordEvents()
        pointAppAtBackend()
        Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { shown("Partner picks") }
        compose.onNodeWithText("Partner picks").performClick()

        compose.waitUntil(10_000) { shown("Partner") }
        assertEquals("Partner", events.single { it.name == "content_partner_clicked" }.properties!!["content_provider"])
    }
}
