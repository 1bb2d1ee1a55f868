package app.action

import android.content.Intent
import android.net.Uri
import mobile.app.BackendAppTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** A subscription link naming another account than the signed-in one flags the account switch and tracks its popup. */
class SwitchAccountLinkTest : BackendAppTest() {
    @Test
    fun anotherAccountsLinkIsTrackedAsTheSwitchAccountPopup() {
        val events = recordEvents()
        val (app, viewModel) = startSignedIn()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/subscription_deeplink?userId=someone-else")))

        compose.waitUntil(30_000) { events.any { it.name == "switch_account_popup_opened" } }
        assertEquals("someone-else", events.single { it.name == "switch_account_popup_opened" }.properties!!["flow_id"])
        assertEquals(true, viewModel.mainActivityState.value.showDifferentAccountDialog)
    }
}
