package api.request

import androidx.test.core.app.ApplicationProvider
import app.local.PreferenceStore
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import app1001.common.domain.model.login.QrLoginStatus
import backend.BackendServer
import io.ktor.client.plugins.ResponseException
import io.ktor.http.HttpStatusCode
import io.ktor.http.Url
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import time.EpochTimeProvider

/** A TV shows a QR code; the signed-in phone approves it; the TV's poll then carries tokens (job 27). */
@RunWith(RobolectricTestRunner::class)
class QrLoginTest {
    private val backend = BackendServer().apply { start() }
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val noPreferences = object : PreferenceStore { override suspend fun clearAll() = Unit }
    private val tvStore = LocalUserAuthDataSourceImpl(context, noPreferences, EpochTimeProvider())
    private val tv = ApiClient(backend.baseUrl, { "" }, flowOf("en"), tvStore, "tv-1")

    @After
    fun stop() = backend.stop()

    /** A phone user signed up and in through the same API. */
    private suspend fun phone(): ApiClient {
        val phoneTokens = object : app1001.common.domain.model.account.AuthTokenManager by tvStore {
            override var authToken = ""
            override var refreshToken = ""
            override val isLoggedIn get() = authToken.isNotEmpty()
            override suspend fun setAuthTokens(resetToken: String?, authToken: String?, refreshToken: String?) {
                this.authToken = authToken.orEmpty(); this.refreshToken = refreshToken.orEmpty()
            }
        }
        val api = ApiClient(backend.baseUrl, { "" }, flowOf("en"), phoneTokens, "phone-1")
        api.sendSmsCode("+971500000001")
        val reset = api.verifyResetCode("+971500000001", backend.outbox.lastCodeFor("+971500000001")!!, true, null).resetToken!!
        api.resetPassword("Secret123!", reset)
        val t = api.fetchAuthTokensByPassword("Secret123!", "+971500000001", "phone-1")
        phoneTokens.setAuthTokens(null, t.authToken, t.refreshToken)
        return api
    }

    @Test
    fun approvedSessionHandsTokensToTheTvOnce() = runBlocking {
        val session = tv.createQrLoginSession("tv-1")
        assertEquals(QrLoginStatus.PENDING, tv.pollQrLogin(session.sessionId, "tv-1").qrStatus)

        phone().approveQrLogin(Url(session.qrUrl).parameters["scanToken"]!!)
        val consumed = tv.pollQrLogin(session.sessionId, "tv-1")
        assertEquals(QrLoginStatus.CONSUMED, consumed.qrStatus)
        assertTrue(consumed.hasTokens)
        assertFalse(tv.pollQrLogin(session.sessionId, "tv-1").hasTokens)
    }

    @Test
    fun anotherDeviceCannotPollAndASessionIsApprovedOnce() = runBlocking {
        val session = tv.createQrLoginSession("tv-1")
        val foreign = runCatching { tv.pollQrLogin(session.sessionId, "tv-2") }.exceptionOrNull() as ResponseException
        assertEquals(HttpStatusCode.Forbidden, foreign.response.status)

        val phone = phone()
        val scanToken = Url(session.qrUrl).parameters["scanToken"]!!
        phone.approveQrLogin(scanToken)
        val again = runCatching { phone.approveQrLogin(scanToken) }.exceptionOrNull() as ResponseException
        assertEquals(HttpStatusCode.Conflict, again.response.status)
    }
}
