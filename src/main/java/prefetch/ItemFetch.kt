/*
 * Returns the remote repository's fetchStreams result for the given id unchanged.
 */
package prefetch

internal suspend fun ContentRepository.itemFetch(
    id: String
) = remoteRepository.fetchStreams(id)
