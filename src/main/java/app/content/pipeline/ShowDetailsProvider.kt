/*
 * Builds episode-page and movie-detail streams by combining a cached remote source with local
 * watched records and download items. Episode pages merge through
 * EpisodeMergeFunction.mergeEpisodes; movies also combine a favorite flag and merge through
 * MovieMergeFunction. Download flows take the inner payload of remoteSource, kind 0 for a season's
 * episode list and 1 for a single movie. distinctUntilChanged drops merged values equal to the
 * previous one.
 */
package app.content.pipeline

import prefetch.ContentRepository
import app.utils.TaggedHolder
import downloads.DownloadItemsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import app1001.common.domain.model.download.DownloadItemMovie
import app1001.common.domain.model.download.DownloadItemEpisode
import app.cachedata.FlowUtils
import paging.PagedContent
import prefetch.EpisodesBySeasonQuery
import prefetch.episodePageFetch
import prefetch.episodePageInsert
import kotlinx.coroutines.flow.filterNotNull
import app1001.common.domain.model.Episode

/** Composes movie detail streams with local progress, favorites and downloads. */
internal class ShowDetailsProvider(
    private val localSource: DataSourceBundle,
    private val contentRepository: ContentRepository,
    private val remoteSource: TaggedHolder,
) {

    /** Combines remote season episodes with local progress and downloads. */
    fun observeSeasonEpisodes(
        page: Int,
        showId: String,
        seasonId: String,
        filter: Boolean,
    ): Flow<Any?> {
        // Each lambda uses the same showId, seasonId, filter and page, so every page of a season
        // is read, fetched and stored on its own.
        val remoteFlow = FlowUtils.createCachedFlow(
            { EpisodesBySeasonQuery(contentRepository, showId, seasonId, filter, page)() as Flow<PagedContent<Episode>> },
            { contentRepository.episodePageFetch(showId, seasonId, filter, page) },
            { contentRepository.episodePageInsert(it, showId, seasonId, filter, page) },
        )
        // Keyed by show only, so mergeEpisodes matches watched records to the page by episode id.
        val watchedFlow = localSource.localDataSource.observeWatchedEpisodes(showId)
        // The cast throws ClassCastException when remoteSource.payload is not a TaggedHolder.
        val downloadsFlow = DownloadItemsFlow<List<DownloadItemEpisode>>((remoteSource.payload as TaggedHolder).payload, showId, 0)
        // Nothing is emitted until all three flows have emitted once. After that, any new value
        // re-merges with the latest of the others.
        return combine(
            remoteFlow,
            watchedFlow,
            downloadsFlow,
            EpisodeMergeFunction()::mergeEpisodes,
        ).distinctUntilChanged()
    }

    /** Builds movie details from remote detail, local progress, favorites, and download. */
    fun observeMovieDetails(movieId: String): Flow<Any?> {
        // Null movies are dropped, so MovieMergeFunction always receives a remote movie.
        val remote = contentRepository.fetchMovie(movieId).filterNotNull()
        val localDataSource = localSource.localDataSource
        val watchedFlow = localDataSource.observeWatchedMovie(movieId)
        val favoriteFlow = localDataSource.observeFavoriteContent(movieId)
        val downloadFlow = DownloadItemsFlow<DownloadItemMovie?>((remoteSource.payload as TaggedHolder).payload, movieId, 1)
        // Nothing is emitted until remote detail, progress, favorite flag and download have each
        // produced a value.
        return combine(
            remote,
            watchedFlow,
            favoriteFlow,
            downloadFlow,
            MovieMergeFunction()::invoke,
        ).distinctUntilChanged()
    }
}
