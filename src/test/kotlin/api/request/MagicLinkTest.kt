package api.request

import androidx.test.core.app.ApplicationProvider
import app.local.PreferenceStore
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import backend.BackendServer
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

/** A telecom OTP gives a magic link, and the link signs the user in once (job 25). */
@RunWith(RobolectricTestRunner::class)
class MagicLinkTest {
    private val backend = BackendServer().apply { start() }
    private val store = LocalUserAuthDataSourceImpl(
        ApplicationProvider.getApplicationContext(),
        object : PreferenceStore { override suspend fun clearAll() = Unit },
        EpochTimeProvider(),
    )
    private val api = ApiClient(backend.baseUrl, { "" }, flowOf("en"), store, "device-1")
    private val number = "+971509999999"

    @After
    fun stop() = backend.stop()

    @Test
    fun otpGivesALinkThatSignsInOnce() = runBlocking {
        api.requestOtp(number)
        val verified = api.verifyTelecomOtp(number, backend.outbox.lastCodeFor(number)!!, true)
        assertTrue(verified.success)

        val tokens = api.loginWithMagicLink(verified.magicLink!!, "device-1")
        store.setAuthTokens(tokens.resetToken, tokens.authToken, tokens.refreshToken)
        assertEquals(number, api.getUserCredentials().mobileNumber)
        assertTrue(runCatching { api.loginWithMagicLink(verified.magicLink!!, "device-1") }.isFailure)
    }

    @Test
    fun wrongOtpGivesNoLink() = runBlocking {
        api.requestOtp(number)
        val verified = api.verifyTelecomOtp(number, "000000", true)
        assertFalse(verified.success)
        assertEquals(null, verified.magicLink)
    }
}
