package app.content.pipeline

import prefetch.ContentRepository
import prefetch.MovieDetailsFetch
import prefetch.MovieDetailsInsert
import prefetch.MovieDetailsUpdate
import prefetch.SeasonEpisodesFetch
import prefetch.SeasonEpisodesInsert
import prefetch.SeasonEpisodesUpdate
import app.utils.TaggedHolder
import downloads.DownloadItemsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import app.cachedata.FlowUtils

/** Composes show and movie detail streams with local progress, favorites and downloads. */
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
        // Remote episodes come from the cached fetch, resolve and commit pipeline keyed by show,
        // season, filter and page.
        val remoteFlow = FlowUtils.createCachedFlow(
            fetchOperation = SeasonEpisodesFetch(contentRepository, showId, seasonId, filter, page),
            resolveOperation = SeasonEpisodesUpdate(contentRepository, showId, seasonId, filter, page, null),
            commitOperation = SeasonEpisodesInsert(contentRepository, showId, seasonId, filter, page, null),
        )
        val watchedFlow = localSource.localDataSource.observeWatchedEpisodes(showId)
        val downloadsFlow = DownloadItemsFlow((remoteSource.payload as TaggedHolder).payload, showId, 0)
        // combine waits until every one of the three flows has emitted before the first merged
        // page appears, then re-merges whenever any of them changes.
        return combine(
            remoteFlow,
            watchedFlow,
            downloadsFlow,
            EpisodeMergeFunction()::mergeEpisodes,
        ).distinctUntilChanged()
    }

    /** Builds movie details from remote detail, local progress, favorites, and download. */
    fun observeMovieDetails(movieId: String): Flow<Any?> {
        val remote = FlowUtils.createCachedFlow(
            fetchOperation = MovieDetailsFetch(contentRepository, movieId, 1),
            resolveOperation = MovieDetailsUpdate(contentRepository, movieId, null),
            commitOperation = MovieDetailsInsert(contentRepository, null),
        )
        val localDataSource = localSource.localDataSource
        val watchedFlow = localDataSource.observeWatchedMovie(movieId)
        val favoriteFlow = localDataSource.observeFavoriteContent(movieId)
        val downloadFlow = DownloadItemsFlow((remoteSource.payload as TaggedHolder).payload, movieId, 1)
        // Like the episode stream, nothing is emitted until remote detail, progress, favorite flag
        // and download have each produced a value.
        return combine(
            remote,
            watchedFlow,
            favoriteFlow,
            downloadFlow,
            MovieMergeFunction()::invoke,
        ).distinctUntilChanged()
    }
}
