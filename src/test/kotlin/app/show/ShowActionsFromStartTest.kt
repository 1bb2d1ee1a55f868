package app.show

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** The actions from the start: a paid show offers a signed-out user Subscribe, not Play, in the first commit's action row (ActionButtonsContent); its
 * tap tracks subscribe_to_watch_clicked with the show's title (SubscribeActionLambda -> onPremiumContentClicked) and goes to sign-in (ShowActionHandler). */
class ShowActionsFromStartTest : BackendAppTest() {
    @Test
    fun aPaidShowOffersSubscribeWhichSignsInFirst() {
        pointAppAtBackend()
        val events = recordEvents()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/show/show-1?season=season-2"))
        Robolectric.buildActivity(Mobile1001Activity::class.java, link).setup()
        compose.waitUntil(60_000) { shown("Subscribe to watch") }
        compose.onAllNodesWithText("Start watching").assertCountEquals(0)
        compose.onNodeWithText("Subscribe to watch").performClick()
        assertEquals(listOf("Harbour Lights"), events.filter { it.name == "subscribe_to_watch_clicked" }.map { it.properties?.get("content_title") })
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("sign_in_account_tf").fetchSemanticsNodes().isNotEmpty() }
    }
}
