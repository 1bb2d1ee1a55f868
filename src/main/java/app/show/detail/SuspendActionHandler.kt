/*
 * Suspend extension helpers on several types. They swap the selected season only if it is
 * unchanged, pick the active locale, map trailer failures to player status states, and look up
 * per-track values by the `CombinedPeriodId` key that matches a group.
 */
package app.show.detail

import app.player3.BaseBitmovinPlayer
import app.player3.ConnectionErrorState
import app.player3.UnknownErrorState
import app.settings.SettingsViewModel
import app.player.tracks.CombinedPeriodId
import app.player.tracks.EpisodeGroup
import app1001.common.domain.model.ApplicationPreferences
import app1001.common.domain.model.Season
import app1001.common.domain.model.cms.LocaleData
import app.subtitle.sync.SourceSubtitleHandler
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import logging.logError
import matching.matches
import player.audio.SelectedAudioProcessor
import timber.log.Timber

internal suspend fun DetailsViewModel.replaceSelectedSeason(previous: Season, updated: Season) {
    stateFlow.update {
        // Compares by id, so a selection that changed while `updated` was being built is left as
        // it is.
        if (it.selectedSeason.id == previous.id) {
            it.copy(selectedSeason = updated)
        } else {
            it
        }
    }
}

internal suspend fun SettingsViewModel.updateLocaleSelection(locales: List<LocaleData>, preferences: ApplicationPreferences) {
    val currentCode = preferences.localeCode
    // Uses the locale matching the stored code, else the first one, else an empty `LocaleData`
    // when the list is empty.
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

internal suspend fun BaseBitmovinPlayer.reportTrailerError(trailer: String, error: Throwable) {
    // Cancellation returns early so that a cancelled coroutine is not reported as a player error.
    if (error is CancellationException) {
        return
    }
    Timber.d(error)
    statusFlow.update {
        // With the network available, the error is logged and becomes `UnknownErrorState`; without
        // it, `ConnectionErrorState` is set and nothing is logged.
        when (playerState().value.networkAvailable) {
            true -> {
                logError("Error: trailer details: $trailer", error)
                UnknownErrorState
            }
            false -> ConnectionErrorState
        }
    }
}

internal suspend fun <T> EpisodeGroup.findEpisodeGroupValue(valueMap: Map<CombinedPeriodId, T?>, audioProcessor: SelectedAudioProcessor): T? {
    // Takes the first track key that matches this group; the result is null when no key matches or
    // the mapped value is null.
    val audioKey = audioProcessor.player.state().tracks.value.keys.firstOrNull { it.matches(this) }
    return valueMap[audioKey]
}

internal suspend fun <T> SourceSubtitleHandler.findSubtitleEntry(subtitle: SubtitleTrack, valueMap: Map<CombinedPeriodId, T?>): Pair<SubtitleTrack, T?> {
    val currentGroup = store.state().group.value
    // Same lookup for subtitles, matched against the store's current group; the subtitle is
    // returned unchanged alongside the value.
    val subtitleKey = store.state().tracks.value.keys.firstOrNull { it.matches(currentGroup) }
    return Pair(subtitle, valueMap[subtitleKey])
}
