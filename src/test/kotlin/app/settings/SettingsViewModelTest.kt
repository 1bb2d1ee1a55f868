/*
 * Builds SettingsViewModel over the rig's startup state and preferences store and checks that its
 * UI state follows the stored locale and Wi-Fi choice. It also checks that a stored locale code
 * missing from the configured list falls back to the first configured locale.
 */
package app.settings

import androidx.datastore.preferences.core.edit
import app.auth.password.AccountRig
import app.content.pipeline.RepositoryGateway
import app.coroutines.flow.AppPreferences
import app.utils.TaggedHolder
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.cms.LocaleData
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings' language and download choices through SettingsViewModel over the app config and preferences. */
@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest : AccountRig() {
    private val en = LocaleData("en", "English")
    private val ar = LocaleData("ar", "العربية")

    @Test
    fun chosenLanguageIsSelectedAndAnUnknownOneFallsBackToTheFirst() = runBlocking {
        // The configured locales are set before the view model exists, so its first load sees both
        // languages in this order.
        startup.appConfigState.update { ApplicationConfiguration(availableLocales = listOf(en, ar)) }
        // Arabic and Wi-Fi-off are stored in one edit, so the first loaded state reflects both.
        preferences.preferencesDataStore.edit { it[AppPreferences.LOCALE_KEY] = "ar"; it[AppPreferences.DOWNLOAD_ONLY_WIFI_KEY] = false }
        val vm = SettingsViewModel(PreferencesSource(preferences), TaggedHolder(config, 21), RepositoryGateway(accounts, 4))
        // Loading is asynchronous, so reading the state before isLoading turns false could return
        // defaults.
        idleUntil { !vm.uiState.value.isLoading }
        assertEquals(ar, vm.uiState.value.selectedLocale)
        assertEquals(listOf(en, ar), vm.uiState.value.locales)
        assertFalse(vm.uiState.value.downloadOnlyOnWifi)

        // Changing the preference after the load checks that the view model keeps observing it.
        // 'fr' is not in [en, ar], so the selection becomes en, the first entry.
        preferences.preferencesDataStore.edit { it[AppPreferences.LOCALE_KEY] = "fr" }
        idleUntil { vm.uiState.value.selectedLocale == en }
    }
}
