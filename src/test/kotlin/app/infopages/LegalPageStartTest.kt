/*
 * Starts the app against the test backend and reaches the terms page by clicking the Settings,
 * About the app and Terms of service texts. The test passes once the backend's terms text is
 * shown.
 */
package app.infopages

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Test
import org.robolectric.Robolectric

/** From the start: settings -> about -> terms of service opens the configuration's terms page with the backend's text. */
class LegalPageStartTest : BackendAppTest() {
    @Test
    fun theTermsOfServiceShowTheBackendsTermsPage() {
        pointAppAtBackend()
        Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        // Waits up to 60 s for the first screen, then up to 30 s for each later screen.
        compose.waitUntil(60_000) { shown("Settings") }
        // More than one node can carry the Settings text, so the first one is clicked.
        compose.onAllNodesWithText("Settings").onFirst().performClick()
        compose.waitUntil(30_000) { shown("About the app") }
        compose.onNodeWithText("About the app").performClick()
        compose.onNodeWithText("Terms of service").performClick()
        compose.waitUntil(30_000) { shown("Be kind to the service.") }
    }
}
