package app.content.pipeline

import app1001.common.domain.model.Episode
import app1001.common.domain.model.download.DownloadItemEpisode
import app1001.common.domain.model.download.DownloadState
import app.player.tracks.EpisodeGroup
import app.player.tracks.CombinedPeriodId
import app.player.tracks.PeriodMatching
import paging.PagedContent

/** Combines an episode page with watch progress and downloads, and picks the entries matching a group. */
class EpisodeMergeFunction {
    /**
     * Applies local watch progress and download state onto each episode of the page while keeping
     * its paging fields unchanged.
     */
    fun mergeEpisodes(
        paged: PagedContent<Episode>,
        watchedEpisodes: List<Episode>,
        downloadedEpisodes: List<DownloadItemEpisode>,
    ): PagedContent<Episode> {
        val updated =
            paged.items.map { episode ->
                val watched = watchedEpisodes.find { it.id == episode.id }
                // Each lookup is a linear scan, so the cost grows with page size times the lengths
                // of both local lists.
                val download = downloadedEpisodes.find { it.id == episode.id }
                // Episodes with no local record reset to zero progress and Idle state, so stale
                // values from the remote copy never survive; the family-safe flag keeps the page's value.
                episode.copy(
                    progressInSeconds = watched?.progressInSeconds ?: 0,
                    duration = watched?.duration ?: episode.duration,
                    state = download?.state ?: DownloadState.Idle,
                    isFamilySafe = watched?.isFamilySafe ?: episode.isFamilySafe,
                    lastWatchedAt = watched?.lastWatchedAt ?: 0L,
                )
            }
        return PagedContent(
            items = updated,
            offset = paged.offset,
            pageSize = paged.pageSize,
            hasMore = paged.hasMore,
        )
    }

    fun filterShows(
        watchedShows: EpisodeGroup,
        favoriteAssets: Map<CombinedPeriodId, Map<Any?, Any?>>,
        seasonWeights: Map<CombinedPeriodId, Any?>,
    ): Pair<Map<Any?, Any?>, Any?> {
        // Picks the first key that matches; with no match s stays null, giving an empty map and
        // whatever seasonWeights holds for null.
        var s : CombinedPeriodId? = null
        for (key in favoriteAssets.keys) {
            if (PeriodMatching.matches(key, watchedShows)) {
                s = key
                break
            }
        }
        return favoriteAssets[s].orEmpty() to seasonWeights[s]
    }
}
