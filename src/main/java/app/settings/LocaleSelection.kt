/*
 * Writes the locale list and preferences into the settings state. This picks the selected locale,
 * ends loading and copies the Wi-Fi download flag.
 */
package app.settings

import app1001.common.domain.model.ApplicationPreferences
import app1001.common.domain.model.cms.LocaleData
import kotlinx.coroutines.flow.update

// Moved out unchanged from the R8-merged app/show/detail/SuspendActionHandler.kt.
internal suspend fun SettingsViewModel.updateLocaleSelection(locales: List<LocaleData>, preferences: ApplicationPreferences) {
    val currentCode = preferences.localeCode
    // When no locale matches the preferred code, the first one is used. An empty LocaleData is
    // used only when the list is empty.
    val selectedLocale = locales.firstOrNull { it.code == currentCode } ?: locales.firstOrNull() ?: LocaleData("", "")
    uiState.update {
        it.copy(
            isLoading = false,
            selectedLocale = selectedLocale,
            locales = locales,
            downloadOnlyOnWifi = preferences.downloadOnlyOnWifi
        )
    }
}
