/*
 * Saves a Movie locally through the store's insertOrUpdateMovie and returns its result.
 */
package prefetch

import app1001.common.domain.model.Movie

internal suspend fun ContentRepository.movieUpsert(
    item: Movie
) = localStore.insertOrUpdateMovie(item)
