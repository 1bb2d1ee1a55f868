package api.request

import androidx.test.core.app.ApplicationProvider
import app.local.PreferenceStore
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import app1001.common.domain.model.continueWatching.ContinueWatchingBody
import app1001.common.domain.model.device.DeviceRegistrationRequest
import backend.BackendServer
import io.ktor.client.plugins.ResponseException
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import time.EpochTimeProvider

/**
 * A signed-in session: device registration and continue watching (jobs 18, 26), then logout
 * (job 28); a guest session may not touch user data.
 */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val backend = BackendServer().apply { start() }
    private val store = LocalUserAuthDataSourceImpl(
        ApplicationProvider.getApplicationContext(),
        object : PreferenceStore { override suspend fun clearAll() = Unit },
        EpochTimeProvider(),
    )
    private val api = ApiClient(backend.baseUrl, { "" }, flowOf("en"), store, "device-1")
    private val number = "+971501112222"

    @After
    fun stop() = backend.stop()

    private suspend fun signIn() {
        api.sendSmsCode(number)
        val reset = api.verifyResetCode(number, backend.outbox.lastCodeFor(number)!!, true, null).resetToken!!
        api.resetPassword("Secret123!", reset)
        val tokens = api.fetchAuthTokensByPassword("Secret123!", number, "device-1")
        store.setAuthTokens(tokens.resetToken, tokens.authToken, tokens.refreshToken)
    }

    @Test
    fun signedInDeviceRegistersKeepsItsPlaceAndLogsOut() = runBlocking {
        signIn()
        val device = DeviceRegistrationRequest("device-1", "Android", "brand", "maker", "model", "2.35.4", null)
        assertEquals("device-1", api.registerDevice(device).deviceId)

        api.updateContinueWatching(ContinueWatchingBody("movie-1", "120"))
        assertEquals(120, api.getContinueWatching().data.single { it.contentId == "movie-1" }.progressInSeconds)

        api.logout()
        val after = runCatching { api.getUserCredentials() }.exceptionOrNull() as ResponseException
        assertEquals(HttpStatusCode.Unauthorized, after.response.status)
    }

    @Test
    fun guestTokensCannotReadUserData() = runBlocking {
        val guest = api.fetchGuestTokens()
        store.setAuthTokens(guest.resetToken, guest.authToken, guest.refreshToken)
        val error = runCatching { api.getContinueWatching() }.exceptionOrNull() as ResponseException
        assertEquals(HttpStatusCode.Forbidden, error.response.status)
    }
}
