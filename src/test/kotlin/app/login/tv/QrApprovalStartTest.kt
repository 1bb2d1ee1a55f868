package app.login.tv

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
import app.action.MainViewModel
import app1001.common.domain.model.login.QrLoginStatus
import io.ktor.http.Url
import kotlinx.coroutines.runBlocking
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric

/** Job 27 from the start: a signed-in phone opens the TV's QR link; the app approves it and the TV's poll gets its tokens. */
class QrApprovalStartTest : BackendAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theScannedQrLinkApprovesTheTvLogin() {
        signIn()
        val session = runBlocking { api.createQrLoginSession("tv-1") }
        val app = Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        val viewModel = ViewModelProvider(app.get())[MainViewModel::class.java]
        compose.waitUntil(60_000) { compose.onAllNodesWithText("Search").fetchSemanticsNodes().isNotEmpty() && viewModel.authStateFlow.value.userId.isNotEmpty() }
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/qr-login?token=${Url(session.qrUrl).parameters["scanToken"]}")))
        compose.waitUntil(30_000) { runBlocking { api.pollQrLogin(session.sessionId, "tv-1") }.qrStatus == QrLoginStatus.CONSUMED }
    }
}
