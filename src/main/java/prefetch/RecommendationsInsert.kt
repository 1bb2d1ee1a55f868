package prefetch

import G4.PagedContent
import app1001.common.domain.model.Asset
import app1001.common.domain.model.RecommendationEntity

/**
 * Casts every item to Asset, so any non-Asset item throws and nothing is inserted.
 */
internal suspend fun ContentRepository.recommendationsInsert(
    result: PagedContent<*>,
    itemId: String,
    region: String
) = localContentStore.insertRecommendations(result.items.map {
    RecommendationEntity.toEntity(it as Asset, itemId, region)
})
