/*
 * Fetches a season's episodes remotely; the fixed 25 matches the pageSize used by
 * episodePageInsert.
 */
package prefetch

internal suspend fun ContentRepository.episodePageFetch(
    seriesId: String,
    seasonId: String,
    adultFiltered: Boolean,
    loadSize: Int
) = remoteRepository.fetchEpisodes(seriesId, seasonId, adultFiltered, loadSize, 25)
