package prefetch

import G4.PagedContent
import H4.PagedResponseEpisodeCache

/**
 * Caches a fetched episode page; pageSize 25 matches the fetch, and hasMore becomes hasNextPage.
 */
internal suspend fun ContentRepository.episodePageInsert(
    result: PagedContent<*>,
    seasonId: String,
    region: String,
    adult: Boolean,
    page: Int
) = localContentStore.insertEpisodesPage(
    PagedResponseEpisodeCache(
        seasonId = seasonId,
        region = region,
        adult = adult,
        source = result.items,
        page = page,
        pageSize = 25,
        hasNextPage = result.hasMore
    )
)
