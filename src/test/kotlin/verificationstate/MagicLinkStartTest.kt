/*
 * Gets a magic-link code straight from the backend API, starts the main activity and delivers the
 * code as a new ACTION_VIEW intent for an auto-login URL. The test has no assert of its own:
 * waitUntil fails it if MainViewModel's auth state carries no user id within 30 s.
 */
package verificationstate

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import app.action.MainViewModel
import kotlinx.coroutines.runBlocking
import mobile.app.BackendAppTest
import org.junit.Test

/** From the start: the auto-login link the backend sent, opened into the app, signs the user in. */
class MagicLinkStartTest : BackendAppTest() {
    @Test
    fun theAutoLoginLinkSignsTheUserIn() {
        pointAppAtBackend()
        val number = "+971509999999"
        val code = runBlocking { api.requestOtp(number); api.verifyTelecomOtp(number, backend.outbox.lastCodeFor(number)!!, true).magicLink!! }
        val app = startMain()
        val viewModel = ViewModelProvider(app.get())[MainViewModel::class.java]
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/auto-login?code=$code")))
        compose.waitUntil(30_000) { viewModel.authStateFlow.value.userId.isNotEmpty() }
    }
}
