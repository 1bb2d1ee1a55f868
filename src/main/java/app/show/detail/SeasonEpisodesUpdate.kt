/*
 * Merges one loaded page of episodes into the selected season of the view state, then calls
 * onEpisodesLoaded. The page is dropped if the selected season or its cache key changed while the
 * page was loading.
 */
package app.show.detail

import app.paging.PagedContent
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Season
import kotlinx.coroutines.flow.update

suspend inline fun DetailsViewModel.seasonEpisodesUpdate(
        it: PagedContent<Episode>,
        season: Season,
        cacheKey: String
) {
    _viewState.update { state ->
        if (state.selectedSeason.id != season.id || seasonCacheKey(state.selectedSeason) != cacheKey) return@update state

        state.copy(
                selectedSeason = state.selectedSeason.copy(
                        episodes = mergeEpisodes(state.selectedSeason.episodes, it.items, it.offset)
                ),
                episodesOffset = state.episodesOffset.coerceAtLeast(it.items.size + it.offset),
                hasMoreEpisodes = it.hasMore
        )
    }

    onEpisodesLoaded()
}
