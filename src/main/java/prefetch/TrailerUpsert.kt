/*
 * Saves a Trailer locally through the store's insertOrUpdateTrailer and returns its result.
 */
package prefetch

import app1001.common.domain.model.Trailer

internal suspend fun ContentRepository.trailerUpsert(
    item: Trailer
) = localStore.insertOrUpdateTrailer(item)
