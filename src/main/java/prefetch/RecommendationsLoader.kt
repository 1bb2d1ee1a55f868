package prefetch

/**
 * Wraps the locally stored recommendations for itemId and region in MappedFlow with argument 2.
 */
internal fun ContentRepository.recommendationsLoader(
    itemId: String,
    region: String
) = MappedFlow(localContentStore.getRecommendations(itemId, region), 2)
