/*
 * Merges a freshly loaded page of episodes into the selected season held in the details UI state,
 * then rebuilds the action list from that updated state. The first `uiState.update` drops the page
 * if the selection has moved on. The action builder then reads `uiState.value`, so it must run
 * after that update to see the new latest-watched episode. The primary action depends on login,
 * free or coming-soon content, membership type and whether the content is third-party, followed by
 * trailer, favorite and share actions.
 */
package app.show.detail

import app.details2.ActionsViewState
import app1001.common.domain.model.Action
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Season
import app1001.common.domain.model.isp.ContentProviderMetadata
import app1001.common.domain.model.requiresTodWorldCupQrAccess
import app1001.common.domain.model.subscription.canPlay
import app1001.common.domain.model.subscription.isFree
import kotlinx.coroutines.flow.update
import paging.PagedContent

internal suspend fun DetailsViewModel.EpisodeActionsUpdate(
    season: Season,
    seasonKey: String,
    pagedContent: PagedContent<Episode>
) {
    uiState.update { current ->
        if (current.selectedSeason.id != season.id || current.selectedSeason.let { DetailsViewModel.seasonKeyOf(it) } != seasonKey) {
            return@update current
        }
        val selectedSeason = current.selectedSeason
        val newEpisodes = pagedContent.items
        val episodesOffset = pagedContent.offset
        val episodeList = mergeEpisodes(selectedSeason.episodes, newEpisodes, episodesOffset)
        // Offset after this page, e.g. offset 20 with 10 items gives 30; `coerceAtLeast` below
        // keeps a late earlier page from moving the stored offset backwards.
        val offset = episodesOffset + newEpisodes.size
        val nextSeason = selectedSeason.copy(episodes = episodeList)
        // Prefers the episode matching `assetId`, then the most recently watched episode with
        // progress, then the first episode; null only for an empty list.
        val latestWatchedEpisode = episodeList.find { it.id == assetId }
            ?: episodeList.filter { it.progressInSeconds > 0 }.maxByOrNull { it.lastWatchedAt }
            ?: episodeList.firstOrNull()
        current.copy(
            selectedSeason = nextSeason,
            latestWatchedEpisode = latestWatchedEpisode,
            episodesOffset = offset.coerceAtLeast(current.episodesOffset),
            hasMoreEpisodes = if (episodeList.size <= newEpisodes.size || offset >= current.episodesOffset) pagedContent.hasMore else current.hasMoreEpisodes
        )
    }
    actionsStateMutable.update {
        val actions = buildList<Action> {
            val show = uiState.value.show
            val latestWatchedEpisode = uiState.value.latestWatchedEpisode
            // Exactly one primary action is chosen, checked in this order: QR access, free, coming
            // soon, free membership, unplayable membership, then play.
            if (show.requiresTodWorldCupQrAccess() && viewState.value.isLoggedIn) {
                add(Action.OpenTodWorldCupAccess)
            } else if (show.premiumContentType.isFree && !show.isComingSoonContent) {
                if (viewState.value.isLoggedIn) {
                    if (show.premiumContentType.isThirdPartyContent()) {
                        add(Action.ExternalContentPlay(ContentProviderMetadata(show.premiumContentType.thirdPartyContentType(), show.externalUrl)))
                    } else {
                        addPlayActions(this, latestWatchedEpisode)
                    }
                } else {
                    add(Action.WatchForFree)
                }
            } else if (show.isComingSoonContent) {
                add(Action.ComingSoon)
            } else if (isFree(membershipType.value)) {
                add(Action.Subscribe)
            } else if (!membershipType.value.canPlay(show.premiumContentType)) {
                add(Action.RestrictedContentPlay(show))
            } else {
                if (show.premiumContentType.isThirdPartyContent()) {
                    add(Action.ExternalContentPlay(ContentProviderMetadata(show.premiumContentType.thirdPartyContentType(), show.externalUrl)))
                } else {
                    addPlayActions(this, latestWatchedEpisode)
                }
            }
            if (hasTrailer) {
                add(Action.PlayTrailer(show, true))
            }
            // Coming-soon content gets no favorite or share actions.
            if (!show.isComingSoonContent) {
                add(Action.Favorite(show))
                add(Action.Share(show))
            }
        }
        ActionsViewState(actions)
    }
}
