package app.content.pipeline

import prefetch.ContentRepository
import app.utils.TaggedHolder
import downloads.DownloadItemsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import app1001.common.domain.model.download.DownloadItemMovie
import kotlinx.coroutines.flow.filterNotNull

/** Composes movie detail streams with local progress, favorites and downloads. */
internal class ShowDetailsProvider(
    private val localSource: DataSourceBundle,
    private val contentRepository: ContentRepository,
    private val remoteSource: TaggedHolder,
) {

    /** Builds movie details from remote detail, local progress, favorites, and download. */
    fun observeMovieDetails(movieId: String): Flow<Any?> {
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
