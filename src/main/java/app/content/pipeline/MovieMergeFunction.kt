/*
 * Overlays local state on a remote movie: progress comes from the local copy or 0, duration from
 * local or remote, download state or Idle, and the favorite flag as passed.
 */
package app.content.pipeline

import app1001.common.domain.model.Movie
import app1001.common.domain.model.download.DownloadItemMovie
import app1001.common.domain.model.download.DownloadState

internal class MovieMergeFunction {
    /**
     * The parameter order matches the combine in ShowDetailsProvider.observeMovieDetails.
     */
    operator fun invoke(
        remoteMovie: Movie,
        localOverride: Movie?,
        isFavorite: Boolean,
        downloadOverride: DownloadItemMovie?,
    ): Movie = remoteMovie.copy(
        progressInSeconds = localOverride?.progressInSeconds ?: 0,
        duration = localOverride?.duration ?: remoteMovie.duration,
        state = downloadOverride?.state ?: DownloadState.Idle,
        isFavorite = isFavorite,
    )
}
