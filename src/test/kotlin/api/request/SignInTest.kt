package api.request

import androidx.test.core.app.ApplicationProvider
import app.local.PreferenceStore
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import backend.BackendServer
import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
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

/** Sign-up with an SMS code and a password, then sign-in with that password (jobs 21, 22). */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val backend = BackendServer().apply { start() }
    private val store = LocalUserAuthDataSourceImpl(
        ApplicationProvider.getApplicationContext(),
        object : PreferenceStore { override suspend fun clearAll() = Unit },
        EpochTimeProvider(),
    )
    private val api = ApiClient(backend.baseUrl, { "" }, flowOf("en"), store, "device-1")
    private val number = "+971501234567"

    @After
    fun stop() = backend.stop()

    private suspend fun signUp(password: String) {
        api.sendSmsCode(number)
        val code = backend.outbox.lastCodeFor(number)!!
        val reset = api.verifyResetCode(number, code, true, "device-1").resetToken!!
        api.resetPassword(password, reset)
    }

    @Test
    fun signedUpUserSignsInWithPasswordAndReadsOwnAccount() = runBlocking {
        assertFalse(api.checkPasswordState(number).passwordSet!!)
        signUp("Secret123!")
        assertTrue(api.checkPasswordState("+971 50-123 4567").passwordSet!!)

        val tokens = api.fetchAuthTokensByPassword("Secret123!", number, "device-1")
        store.setAuthTokens(tokens.resetToken, tokens.authToken, tokens.refreshToken)
        assertEquals(number, api.getUserCredentials().mobileNumber)
    }

    @Test
    fun wrongPasswordIsRefusedAsInvalidCredentials() = runBlocking {
        signUp("Secret123!")
        val error = runCatching { api.fetchAuthTokensByPassword("Wrong123!", number, "device-1") }
            .exceptionOrNull() as ResponseException
        assertEquals(HttpStatusCode.Unauthorized, error.response.status)
        assertTrue(error.response.bodyAsText().contains("INVALID_CREDENTIALS"))
        assertEquals("", store.authToken)
    }

    @Test
    fun smsCodeWorksOnceAndWeakPasswordIsRefused() = runBlocking {
        api.sendSmsCode(number)
        val code = backend.outbox.lastCodeFor(number)!!
        val reset = api.verifyResetCode(number, code, true, null).resetToken!!
        assertTrue(runCatching { api.verifyResetCode(number, code, true, null) }.isFailure)
        assertTrue(runCatching { api.resetPassword("short", reset) }.isFailure)
        assertFalse(api.checkPasswordState(number).passwordSet!!)
    }
}
