package app.content.pipeline

import app.cachedata.FlowUtils
import kotlinx.coroutines.flow.Flow
import app1001.common.domain.model.Trailer
import prefetch.ContentLookupTask
import prefetch.ContentRepository
import prefetch.detailsFetch
import prefetch.trailerUpsert
import prefetch.assetsFetch
import prefetch.recommendationsInsert
import prefetch.recommendationsLoader
import app1001.common.domain.model.Asset
import paging.PagedContent

/**
 * Trailer fetch: video details, language-specific trailer fetch. The graph builds it with a kind number (R8 merged several content
 * use cases into this class); no member depends on it.
 */
class TrailerSource(val contentRepository: ContentRepository, kind: Int = 0) {

    /**
     * Cached flow: the cache is read through ContentLookupTask with 2, the network through
     * DetailsFetch, and the result is saved with TrailerUpsert.
     */
    fun fetchTrailer(trailerId: String): Flow<Trailer?> {
        return FlowUtils.createCachedFlow(
            fetchBlock = { ContentLookupTask(contentRepository, trailerId, 2)() as Flow<Trailer?> },
            fetchSource = { contentRepository.detailsFetch(trailerId) },
            onResult = { contentRepository.trailerUpsert(it) }
        )
    }

    /**
     * Caching is per asset and language, so each language keeps its own trailer list.
     */
    fun fetchTrailerForLanguage(assetId: String, language: String): Flow<PagedContent<Asset>> {
        return FlowUtils.createCachedFlow(
            fetchBlock = { contentRepository.recommendationsLoader(assetId, language) },
            fetchSource = { contentRepository.assetsFetch(assetId, language) },
            onResult = { contentRepository.recommendationsInsert(it, assetId, language) }
        )
    }
}
