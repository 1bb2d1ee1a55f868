/*
 * Runs ApiClient against an in-process BackendServer whose tokens live one second, with
 * LocalUserAuthDataSourceImpl as the token store. The first test signs a number up through an SMS
 * code and a password reset, logs in, stores the tokens and writes progress. It then waits past
 * expiry and checks that a read still works and that both stored tokens were replaced. The second
 * test stores tokens the backend never issued and expects a 401, with the stored refresh token
 * left unchanged.
 */
package api.request

import androidx.test.core.app.ApplicationProvider
import app.local.PreferenceStore
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import app1001.common.domain.model.continueWatching.ContinueWatchingBody
import backend.BackendServer
import io.ktor.client.plugins.ResponseException
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import time.EpochTimeProvider

/** An expired session is renewed by the app's client with its refresh token, and the call goes through. */
@RunWith(RobolectricTestRunner::class)
class ExpiredSessionTest {
    /**
     * A one-second lifetime lets the 1.5 s sleep below outlast the token.
     */
    private val backend = BackendServer(tokenLifetimeSeconds = 1).apply { start() }
    private val store = LocalUserAuthDataSourceImpl(
        ApplicationProvider.getApplicationContext(),
        object : PreferenceStore { override suspend fun clearAll() = Unit },
        EpochTimeProvider(),
    )
    private val api = ApiClient(backend.baseUrl, { "" }, flowOf("en"), store, "device-1")
    private val number = "+971501113333"

    @After
    fun stop() = backend.stop()

    @Test
    fun expiredTokenIsRefreshedStoredAndTheCallRetried() = runBlocking {
        api.sendSmsCode(number)
        // The backend's outbox holds the code sent by SMS; verifying it yields the reset token
        // used to set the password.
        val reset = api.verifyResetCode(number, backend.outbox.lastCodeFor(number)!!, true, null).resetToken!!
        api.resetPassword("Secret123!", reset)
        val tokens = api.fetchAuthTokensByPassword("Secret123!", number, "device-1")
        store.setAuthTokens(tokens.resetToken, tokens.authToken, tokens.refreshToken)
        api.updateContinueWatching(ContinueWatchingBody("movie-1", "60"))

        Thread.sleep(1500)
        assertEquals(60, api.getContinueWatching().data.single { it.contentId == "movie-1" }.progressInSeconds)
        assertNotEquals(tokens.authToken, store.authToken)
        assertNotEquals(tokens.refreshToken, store.refreshToken)
    }

    @Test
    fun unknownRefreshTokenLeavesTheCallUnauthorized() = runBlocking {
        store.setAuthTokens(null, "stale-token", "stale-refresh")
        val error = runCatching { api.getContinueWatching() }.exceptionOrNull() as ResponseException
        assertEquals(HttpStatusCode.Unauthorized, error.response.status)
        assertEquals("stale-refresh", store.refreshToken)
    }
}
