/*
 * Opens the app from a show link and checks that its action row offers only a disabled Coming soon
 * button, with no Subscribe to watch and no share.
 */
package app.show

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Test
import org.robolectric.Robolectric

/** The action rule (EpisodeActionsUpdate): coming soon beats the package check; its button is disabled, and no share is offered. */
class ShowComingSoonTest : BackendAppTest() {
    @Test
    fun aComingSoonPaidShowOffersOnlyADisabledComingSoon() {
        pointAppAtBackend()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/show/show-2"))
        Robolectric.buildActivity(Mobile1001Activity::class.java, link).setup()
        // The long wait covers app start-up plus the show's load from the backend.
        compose.waitUntil(60_000) { shown("Coming soon") }
        // Matching both the text and a click action picks the button itself rather than any other
        // Coming soon label.
        compose.onNode(hasText("Coming soon") and hasClickAction()).assertIsNotEnabled()
        // No Subscribe node means the coming-soon case wins over the paid-show offer.
        compose.onAllNodesWithText("Subscribe to watch").assertCountEquals(0)
        compose.onAllNodesWithContentDescription("share").assertCountEquals(0)
    }
}
