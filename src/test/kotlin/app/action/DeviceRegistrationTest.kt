package app.action

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.request.ApiClient
import app.account.AccountRepository
import app.cast.playback.AppComponent
import app.local.PreferenceStore
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import backend.BackendServer
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import mobile.app.AppStartTest
import mobile.app.Mobile1001Activity
import mobile.app.Mobile1001Application
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import time.EpochTimeProvider

/** Job 26 from the start: the launch of a signed-in user registers the device with the backend. */
class DeviceRegistrationTest : AppStartTest() {
    private val backend = BackendServer().apply { start() }

    @After
    fun stop() = backend.stop()

    @Test
    fun launchOfASignedInUserRegistersTheDevice() {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        val number = "+971507777777"
        runBlocking {
            val store = LocalUserAuthDataSourceImpl(app, object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider())
            store.setTestingEnv("secret", "app-key", backend.baseUrl)
            val api = ApiClient(backend.baseUrl, { "" }, flowOf("en"), store, null)
            api.requestOtp(number)
            val accounts = (app.generatedComponent() as AppComponent).storageHelperProvider.get() as AccountRepository
            accounts.loginWithMagicLink(api.verifyTelecomOtp(number, backend.outbox.lastCodeFor(number)!!, true).magicLink!!).getOrThrow()
        }
        assertTrue(backend.devices()[number].isNullOrEmpty())
        Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!backend.devices()[number].isNullOrEmpty()) return
            Thread.sleep(10)
        }
        throw AssertionError("no device registered")
    }
}
