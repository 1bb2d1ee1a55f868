/*
 * Saves a Show locally through the store's insertOrUpdateTvShow and returns its result.
 */
package prefetch

import app1001.common.domain.model.Show

internal suspend fun ContentRepository.tvShowUpsert(
    item: Show
) = localStore.insertOrUpdateTvShow(item)
