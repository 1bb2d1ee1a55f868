package app.login.tv

import android.content.Intent
import android.net.Uri
import app1001.common.domain.model.login.QrLoginStatus
import io.ktor.http.Url
import kotlinx.coroutines.runBlocking
import mobile.app.BackendAppTest
import org.junit.Test

/** From the start: a signed-in phone opens the TV's QR link; the app approves it and the TV's poll gets its tokens. */
class QrApprovalStartTest : BackendAppTest() {
    @Test
    fun theScannedQrLinkApprovesTheTvLogin() {
        val app = startSignedIn().first
        val session = runBlocking { api.createQrLoginSession("tv-1") }
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/qr-login?token=${Url(session.qrUrl).parameters["scanToken"]}")))
        compose.waitUntil(30_000) { runBlocking { api.pollQrLogin(session.sessionId, "tv-1") }.qrStatus == QrLoginStatus.CONSUMED }
    }
}
