package app.content.pipeline

import app.cachedata.FlowUtils
import kotlinx.coroutines.flow.Flow
import prefetch.AssetRecommendationsLambda
import prefetch.ContentLookupTask
import prefetch.ContentRepository
import prefetch.DetailsFetch
import prefetch.FetchAssetsLambda
import prefetch.InsertRecommendationsLambda
import prefetch.TrailerUpsert

/**
 * Trailer fetch: video details, language-specific trailer fetch.
 */
class TrailerSource(private val contentRepository: ContentRepository) {

    /**
     * Cached flow: the cache is read through ContentLookupTask with 2, the network through
     * DetailsFetch, and the result is saved with TrailerUpsert.
     */
    fun fetchTrailer(trailerId: String): Flow<Result<Content.Trailer>> {
        return FlowUtils.createCachedFlow(
            loadFromCache = ContentLookupTask(contentRepository, trailerId, 2),
            fetchFromNetwork = DetailsFetch(contentRepository, trailerId),
            saveToCache = TrailerUpsert(contentRepository)
        )
    }

    /**
     * Caching is per asset and language, so each language keeps its own trailer list.
     */
    fun fetchTrailerForLanguage(assetId: String, language: String): Flow<Result<List<Trailer>>> {
        return FlowUtils.createCachedFlow(
            loadFromCache = AssetRecommendationsLambda(contentRepository, assetId, language),
            fetchFromNetwork = FetchAssetsLambda(contentRepository, assetId, language),
            saveToCache = InsertRecommendationsLambda(contentRepository, assetId, language)
        )
    }
}
