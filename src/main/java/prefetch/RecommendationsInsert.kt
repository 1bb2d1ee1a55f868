/*
 * Saves a fetched page's items locally as recommendations tagged with itemId and region.
 */
package prefetch

import paging.PagedContent
import app1001.common.domain.model.Asset
import app1001.common.domain.model.RecommendationEntity

internal suspend fun ContentRepository.recommendationsInsert(
    result: PagedContent<*>,
    itemId: String,
    region: String
) = localStore.insertRecommendations(result.items.map {
    // This cast throws on any item that is not an Asset.
    with(RecommendationEntity) { (it as Asset).toEntity(itemId, region) }
})
