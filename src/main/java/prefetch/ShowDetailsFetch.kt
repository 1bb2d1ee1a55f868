/*
 * Returns the remote repository's fetchDetails result for the given id unchanged.
 */
package prefetch

internal suspend fun ContentRepository.showDetailsFetch(
    id: String
) = remoteRepository.fetchDetails(id)
