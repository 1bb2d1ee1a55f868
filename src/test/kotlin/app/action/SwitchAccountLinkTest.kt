package app.action

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric

/** A subscription link naming another account than the signed-in one flags the account switch and tracks its popup. */
class SwitchAccountLinkTest : BackendAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun anotherAccountsLinkIsTrackedAsTheSwitchAccountPopup() {
        val events = recordEvents()
        signIn()
        val app = Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        val viewModel = ViewModelProvider(app.get())[MainViewModel::class.java]
        compose.waitUntil(60_000) { compose.onAllNodesWithText("Search").fetchSemanticsNodes().isNotEmpty() && viewModel.authStateFlow.value.userId.isNotEmpty() }
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/subscription_deeplink?userId=someone-else")))

        compose.waitUntil(30_000) { events.any { it.name == "switch_account_popup_opened" } }
        assertEquals("someone-else", events.single { it.name == "switch_account_popup_opened" }.properties!!["flow_id"])
        assertEquals(true, viewModel.mainActivityState.value.showDifferentAccountDialog)
    }
}
