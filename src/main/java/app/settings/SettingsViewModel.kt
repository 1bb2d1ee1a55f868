package app.settings

import androidx.lifecycle.viewModelScope
import app.coroutines.flow.AppPreferences
import app.cms.navigation.ConfigRepository
import app.content.pipeline.RepositoryGateway
import app.screens.BaseViewModel
import app.utils.TaggedHolder
import app1001.common.domain.model.cms.LocaleData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map

/** Settings: the offered languages with the chosen one, and the download-over-Wi-Fi choice. */
class SettingsViewModel(val repository: PreferencesSource, holder: TaggedHolder, val preferences: RepositoryGateway) : BaseViewModel() {

    val uiState = MutableStateFlow(SettingsUiState.INITIAL)

    init {
        val config = holder.payload as ConfigRepository
        // Collected in this view model's scope, so it stops when the view model is cleared.
        combine(config.pagesSource.map { it!!.availableLocales }, repository.flow) { locales, prefs -> updateLocaleSelection(locales, prefs) }
            .launchIn(viewModelScope)
    }

    override fun observeState() = uiState

    /** SetDownloadOverWifi stores the download-over-Wi-Fi choice; the state follows the stored preferences. */
    fun processEvent(event: TrackerConfig) {
        if (event is SetDownloadOverWifi) launchBlock { repository.preferences.savePreference(AppPreferences.DOWNLOAD_ONLY_WIFI_KEY.name, event.isOnlyOnWifi) }
    }
}

/** The settings screen's state; it loads until the languages and preferences first arrive. */
data class SettingsUiState(
    val isLoading: Boolean,
    val selectedLocale: LocaleData,
    val locales: List<LocaleData>,
    val downloadOnlyOnWifi: Boolean,
) {
    companion object {
        val INITIAL = SettingsUiState(true, LocaleData.EMPTY, emptyList(), true)
    }
}
