package prefetch

import app1001.common.domain.model.RecommendationEntity.Companion.toDomain
import kotlinx.coroutines.flow.map
import paging.PagedContent

/**
 * The locally stored recommendations for itemId and region, as one page of assets.
 */
internal fun ContentRepository.recommendationsLoader(
    itemId: String,
    region: String
) = localStore.getRecommendations(itemId, region).map { list -> PagedContent(list.mapNotNull { it?.toDomain() }) }
