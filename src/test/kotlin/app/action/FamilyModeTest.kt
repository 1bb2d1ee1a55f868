package app.action

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import time.EpochTimeProvider

/**
 * Job 29 from the start: a signed-in user's family mode is read from stubs/backend when the configuration loads; the toggle
 * (FamilyModeActivationJob) switches it off on the backend, and the main screen shows the result (FamilyModeEffectHandler).
 */
class FamilyModeTest : AppStartTest() {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val backend = BackendServer().apply { start() }

    @After
    fun stop() = backend.stop()

    @Test
    fun theBackendsFamilyModeIsReadAtStartAndTheToggleSwitchesItOff() {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        val accounts = (app.generatedComponent() as AppComponent).storageHelperProvider.get() as AccountRepository
        runBlocking {
            val store = LocalUserAuthDataSourceImpl(app, object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider())
            store.setTestingEnv("secret", "app-key", backend.baseUrl)
            val number = "+971507777777"
            val api = ApiClient(backend.baseUrl, { "" }, flowOf("en"), store, null)
            api.requestOtp(number)
            accounts.loginWithMagicLink(api.verifyTelecomOtp(number, backend.outbox.lastCodeFor(number)!!, true).magicLink!!).getOrThrow()
            accounts.setSafeMode(true).getOrThrow()
        }
        val viewModel = ViewModelProvider(Robolectric.buildActivity(Mobile1001Activity::class.java).setup().get())[MainViewModel::class.java]
        compose.waitUntil(60_000) { viewModel.safeModeActivationFlow.value.activateSafeMode }

        viewModel.send(FamilyModeToggleEvent())
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Deactivated family mode").fetchSemanticsNodes().isNotEmpty() }
        assertFalse(runBlocking { accounts.fetchSafeModeValue("").getOrThrow() })
        assertNull(viewModel.safeModeActivationFlow.value.pendingToggleEffect)
    }
}
