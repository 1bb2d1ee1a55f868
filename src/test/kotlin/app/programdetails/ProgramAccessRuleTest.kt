/*
 * Opens the main activity on a programme link without signing in; pointAppAtBackend is the only
 * setup. Tapping Register to watch is expected to show a node tagged sign_in_button. The last
 * assert checks that no activity was started, so the player never opened.
 */
package app.programdetails

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import mobile.app.Mobile1001Application
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The access rule as the programme page applies it: a signed-out user on free content is asked to sign in, not played to. */
class ProgramAccessRuleTest : BackendAppTest() {
    @Test
    fun watchForFreeOpensSignInInsteadOfThePlayer() {
        pointAppAtBackend()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/program/live-1?program=p-1&startTime=0&endTime=0"))
        Robolectric.buildActivity(Mobile1001Activity::class.java, link).setup()
        compose.waitUntil(60_000) { shown("Register to watch") }
        compose.onNodeWithText("Register to watch").performClick()
        compose.waitUntil(60_000) { compose.onAllNodesWithTag("sign_in_button").fetchSemanticsNodes().isNotEmpty() }
        // nextStartedActivity is null only if nothing was started since Robolectric's record was
        // last read.
        assertNull(shadowOf(ApplicationProvider.getApplicationContext<Mobile1001Application>()).nextStartedActivity)
    }
}
