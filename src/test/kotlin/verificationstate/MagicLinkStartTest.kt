package verificationstate

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
import app.action.MainViewModel
import kotlinx.coroutines.runBlocking
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric

/** Job 25 from the start: the auto-login link the backend sent, opened into the app, signs the user in. */
class MagicLinkStartTest : BackendAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theAutoLoginLinkSignsTheUserIn() {
        pointAppAtBackend()
        val number = "+971509999999"
        val code = runBlocking { api.requestOtp(number); api.verifyTelecomOtp(number, backend.outbox.lastCodeFor(number)!!, true).magicLink!! }
        val app = Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        val viewModel = ViewModelProvider(app.get())[MainViewModel::class.java]
        compose.waitUntil(60_000) { compose.onAllNodesWithText("Search").fetchSemanticsNodes().isNotEmpty() }
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/auto-login?code=$code")))
        compose.waitUntil(30_000) { viewModel.authStateFlow.value.userId.isNotEmpty() }
    }
}
