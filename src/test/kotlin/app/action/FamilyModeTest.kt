package app.action

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.account.AccountRepository
import app.cast.playback.AppComponent
import kotlinx.coroutines.runBlocking
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import mobile.app.Mobile1001Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric

/**
 * From the start: a signed-in user's family mode is read from stubs/backend when the configuration loads; the toggle
 * (FamilyModeActivationJob) switches it off on the backend, and the main screen shows the result (FamilyModeEffectHandler).
 */
class FamilyModeTest : BackendAppTest() {
    @Test
    fun theBackendsFamilyModeIsReadAtStartAndTheToggleSwitchesItOff() {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        val accounts = (app.generatedComponent() as AppComponent).storageHelperProvider.get() as AccountRepository
        signIn()
        runBlocking { accounts.setSafeMode(true).getOrThrow() }
        val viewModel = ViewModelProvider(Robolectric.buildActivity(Mobile1001Activity::class.java).setup().get())[MainViewModel::class.java]
        compose.waitUntil(60_000) { viewModel.safeModeActivationFlow.value.activateSafeMode }

        viewModel.send(FamilyModeToggleEvent())
        compose.waitUntil(30_000) { shown("Deactivated family mode") }
        assertFalse(runBlocking { accounts.fetchSafeModeValue("").getOrThrow() })
        assertNull(viewModel.safeModeActivationFlow.value.pendingToggleEffect)
    }
}
