package app.settings

import app.coroutines.flow.AppPreferences
import app1001.common.domain.model.ApplicationPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** The user's application preferences: language, download over Wi-Fi only, cast dialog off (a kind of the R8-merged ContentRepositoryFactory). */
class PreferencesSource(val preferences: AppPreferences) {
    val flow: Flow<ApplicationPreferences> = combine(
        preferences.localeFlow, preferences.downloadWifiOnlyFlow, preferences.castDialogDisabledFlow, ::ApplicationPreferences
    )
}
