/*
 * Returns the remote repository's fetchTrailer result for the given id unchanged.
 */
package prefetch

internal suspend fun ContentRepository.detailsFetch(id: String) =
    remoteRepository.fetchTrailer(id)
