/*
 * Saves one fetched page of episodes locally, together with its show, season, direction and page
 * offset.
 */
package prefetch

import paging.PagedContent
import app.cache.paged.PagedResponseEpisodeCache
import app1001.common.domain.model.Episode

/**
 * The page's items must all be Episode values; page is stored as mOffset and hasMore as
 * hasMorePage.
 */
internal suspend fun ContentRepository.episodePageInsert(
    result: PagedContent<*>,
    showId: String,
    seasonId: String,
    isReverse: Boolean,
    page: Int
) = localStore.insertEpisodesPage(
    PagedResponseEpisodeCache(
        showId = showId,
        seasonId = seasonId,
        isReverse = isReverse,
        episodes = result.items as List<Episode>,
        mOffset = page,
        pageSize = 25,
        hasMorePage = result.hasMore
    )
)
