/*
 * Checks that LocalUserAuthDataSourceImpl keeps tokens, the logged-in flag and the testing
 * environment across new instances built over the same application context. Each store() call
 * builds a new instance, so a value read back must have been persisted and not held in memory.
 */
package app1001.common.data.local.datasource

import androidx.test.core.app.ApplicationProvider
import app.local.PreferenceStore
import app1001.common.domain.model.login.App1001CustomEnv
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import time.EpochTimeProvider

/** The session store keeps the session and the testing environment across instances; logout clears the session only. */
@RunWith(RobolectricTestRunner::class)
class SessionStoreTest {
    private var preferencesCleared = false
    /**
     * Records whether logout asked the preference store to clear itself.
     */
    private val preferences = object : PreferenceStore {
        override suspend fun clearAll() { preferencesCleared = true }
    }

    private fun store() = LocalUserAuthDataSourceImpl(ApplicationProvider.getApplicationContext(), preferences, EpochTimeProvider())

    @Test
    fun sessionOutlivesTheStoreAndLogoutKeepsTheTestingEnvironment() = runBlocking {
        store().apply {
            setAuthTokens("reset-1", "auth-1", "refresh-1")
            setLoggedIn(true)
            setTestingEnv("secret", "app-key", "http://127.0.0.1:8080/")
        }
        val reopened = store()
        // The three tokens were set in reset, auth, refresh order and are read back as auth,
        // refresh, reset.
        assertEquals(listOf("auth-1", "refresh-1", "reset-1"), listOf(reopened.authToken, reopened.refreshToken, reopened.resetToken))
        assertTrue(reopened.isLoggedIn)

        reopened.clearUserData()
        assertEquals("", store().authToken)
        assertFalse(store().isLoggedIn)
        assertTrue(preferencesCleared)
        // The testing environment survives clearUserData and reads back as true paired with the
        // stored values.
        assertEquals(true to App1001CustomEnv("secret", "app-key", "http://127.0.0.1:8080/"), store().hasCustomEnv())
    }

    @Test
    fun testingEnvironmentIsStoredWholeOrNotAtAll() = runBlocking {
        store().setTestingEnv("secret", "app-key", "http://127.0.0.1:8080/")
        store().setTestingEnv("secret", "", "http://127.0.0.1:8080/")
        // The empty app key in the second call leaves no environment at all: the earlier complete
        // one is gone too, and the default comes back paired with false.
        assertEquals(false to App1001CustomEnv(), store().hasCustomEnv())
    }
}
