/*
 * Starts the main Activity against the test backend and waits for the home page. It then taps the
 * first node described as notifications and checks which Activity class the tap asked to start.
 */
package app.navigation3

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.braze.ui.activities.ContentCardsActivity
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The home page's bell opens Braze's content cards Activity. */
class ContentCardsTest : BackendAppTest() {
    @Test
    fun theBellOpensTheContentCards() {
        pointAppAtBackend()
        val main = Robolectric.buildActivity(Mobile1001Activity::class.java).setup().get()
        compose.waitUntil(60_000) { shown("Featured") }
        compose.onAllNodesWithContentDescription("notifications").onFirst().performClick()
        // Robolectric records started Activities instead of launching them. nextStartedActivity
        // returns the Intent the click produced, and its component names the target class.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ContentCardsActivity::class.java.name, intent.component?.className)
    }
}
