package app.show

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric

/** Job 13's actions from the start: a paid show offers a signed-out user Subscribe, not Play, and its tap (ShowActionHandler) goes to sign-in. */
class ShowActionsFromStartTest : BackendAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aPaidShowOffersSubscribeWhichSignsInFirst() {
        pointAppAtBackend()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/show/show-1?season=season-2"))
        Robolectric.buildActivity(Mobile1001Activity::class.java, link).setup()
        compose.waitUntil(60_000) { compose.onAllNodesWithText("Subscribe to watch").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("Start watching").assertCountEquals(0)
        compose.onNodeWithText("Subscribe to watch").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("sign_in_account_tf").fetchSemanticsNodes().isNotEmpty() }
    }
}
