/*
 * Applies a loaded show to the details screen. It records whether a trailer exists and starts
 * loading it, publishes an initial action list, and resolves which season should be selected. It
 * then writes the show into the UI state and loads that season's episodes when they are not
 * already present.
 */
package app.show.detail

import androidx.lifecycle.viewModelScope
import app.details2.ActionsViewState
import app1001.common.domain.model.Action
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal suspend fun DetailsViewModel.ShowActionsUpdate(
    show: Show,
    latestWatchedEpisode: Episode?,
    season: Season
) {
    // `hasTrailer` is view-model state that `EpisodeActionsUpdate` also reads when it rebuilds
    // actions.
    hasTrailer = show.trailer.isNotEmpty()
    if (hasTrailer) {
        val trailerUrl = show.trailer
        // Launched separately so that trailer loading does not delay the rest of this update.
        viewModelScope.launch {
            showDetailLoadAction(trailerUrl)
        }
    }
    actionsStateMutable.update {
        val actions = buildList<Action> {
            // Initial actions only; `Play` and `SeasonAndEpisode` carry null here, and only for
            // free content with a logged-in user.
            if (show.premiumContentType.isFree && viewState.value.isLoggedIn) {
                add(Action.Play(null))
                add(Action.SeasonAndEpisode(null))
            }
            if (hasTrailer) {
                add(Action.PlayTrailer(null))
            }
            add(Action.Favorite(show))

            add(Action.Share(show))
        }
        ActionsViewState(actions)
    }
    val detailsState = uiState.value
    // An explicit `seasonId` wins, falling back to the first season or a new season with that id
    // built from the show's fields. With nothing selected yet, the latest-watched episode's season
    // is used; otherwise the current selection is kept.
    val nextSeason = when {
        seasonId.isNotEmpty() -> show.seasons.firstOrNull { it.id == seasonId } ?: show.seasons.firstOrNull() ?: Season(id = seasonId, premiumContentType = show.premiumContentType, isFamilySafe = show.isFamilySafe, requiredConsentCode = show.requiredConsentCode, reverseOrder = show.reverseOrder)
        detailsState.selectedSeason.id.isEmpty() -> show.seasons.firstOrNull { it.id == latestWatchedEpisode?.seasonId } ?: show.seasons.firstOrNull() ?: Season(id = "", premiumContentType = show.premiumContentType, isFamilySafe = show.isFamilySafe, requiredConsentCode = show.requiredConsentCode, reverseOrder = show.reverseOrder)
        else -> detailsState.selectedSeason
    }
    uiState.update {
        it.copy(
            isLoading = false,
            show = show,
            selectedSeason = nextSeason,
            latestWatchedEpisode = latestWatchedEpisode,
            externalUrl = show.externalUrl
        )
    }
    // Reload when the resolved season is not the one already loaded or it has no episodes yet
    if (nextSeason.id.isNotEmpty() || show.premiumContentType.isThirdPartyContent()) {
        // Skips `selectSeason` when the given season is already the resolved one and has episodes.
        if (season.id != nextSeason.id || season.episodes.isEmpty()) {
            selectSeason(nextSeason)
        }
    }
}
