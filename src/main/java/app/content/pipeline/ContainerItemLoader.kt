/*
 * Resolves the item stream for one container row by testing, in a fixed order, the template's
 * continue-watching item type, the watchlist flag, a non-empty recommendation id, the
 * content-discovery flag and the full-width item type, and otherwise fetches a repository page.
 * Continue-watching and watchlist sources are wrapped in ContentListFlow together with this loader
 * and a kind number (0 or 1), so that mergeAssetProgress and toPagedFlow can be called back on
 * each list. Recommendations use a cached flow keyed by recommendation id and a region read once
 * from pagingSource.
 */
package app.content.pipeline

import prefetch.ContentRepository
import prefetch.LanguageSource
import prefetch.ContinueWatchingInsert
import prefetch.ContinueWatchingUpdate
import prefetch.RecommendationFetch
import prefetch.RecommendationInsert
import prefetch.RecommendationUpdate
import app1001.common.domain.model.Asset
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.mika.Ui
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import paging.PagedContent
import shared.ContinueWatchingFetch
import app.cachedata.FlowUtils

/**
 * Resolves the items of a container row, picking the source from the
 * container's template and flags.
 */
class ContainerItemLoader(
    private val contentRepository: ContentRepository,
    private val dataSources: LocalDataSources,
    cachePolicyProvider: LanguageSource,
) {
    /**
     * Built from the language source's contentFlow with 0. loadContainerItems takes only its first
     * value, as the recommendation region.
     */
    private val pagingSource: MappedValueFlow =
        MappedValueFlow(cachePolicyProvider.contentFlow, 0)

    /**
     * 合并视频的观看进度
     */
    suspend fun mergeAssetProgress(raw: List<Asset>): List<Asset> {
        // An empty input returns at once, without a repository call.
        if (raw.isEmpty()) return emptyList()
        val ids = raw.map { it.id }
        // getOrThrow rethrows a failed lookup to the caller. associateBy keeps the last asset when
        // the response repeats an id.
        val assetMap = contentRepository.fetchAssetsByIds(ids, false)
            .getOrThrow()
            .associateBy { it.id }
        // Input order is kept, and ids the repository did not return are dropped. For example, an
        // original MediaAsset at 120 seconds copies 120 onto its enriched MediaAsset, which is
        // changed in place. A non-media enriched asset is returned unchanged.
        return raw.mapNotNull { original ->
            assetMap[original.id]?.let { enriched ->
                val progressInSeconds = (original as? MediaAsset)?.progressInSeconds ?: 0
                (enriched as? MediaAsset)?.also { it.progressInSeconds = progressInSeconds } ?: enriched
            }
        }
    }

    /**
     * 统一为没有网络请求
     */
    fun toPagedFlow(
        raw: List<Any?>,
        filter: Int,
    ): Flow<PagedContent<Any?>> {
        // Bit 8 of filter enables hasMore, which is then true only for a full page. With pageSize
        // 20 and 20 items, filter 12 gives true, while filter 4 gives false for any size.
        val hasMore = (filter and 8) != 0 && raw.size >= contentRepository.pageSize
        return flowOf(
            PagedContent(
                items = raw,
                nextPage = 0,
                total = raw.size,
                hasMore = hasMore,
            ),
        )
    }

    /**
     * 根据container的类型获取数据列表
     */
    suspend fun loadContainerItems(
        container: Container,
        layoutConfig: Map<Any?, Any?>,
        itemId: Int,
        ratingTypeMap: Boolean,
    ): Flow<Any?> {
        val itemType = container.template.itemType
        val templateHasContinueWatching = itemType is Container.ItemType.ContinueWatching
        // Branch order decides overlaps: a continue-watching template that is also a watchlist
        // takes the first branch.
        return when {
            templateHasContinueWatching -> ContentListFlow(
                FlowUtils.createCachedFlow(
                    fetchOperation = ContinueWatchingFetch(contentRepository, 11),
                    resolveOperation = ContinueWatchingUpdate(contentRepository, null),
                    commitOperation = ContinueWatchingInsert(contentRepository, null),
                ),
                this,
                0,
            )
            // watch list data
            container.isWatchlist -> ContentListFlow(
                dataSources.localSource.localDataSource.observeFavoriteAssets(),
                this,
                1,
            )
            container.recommendationId.isNotEmpty() -> {
                // Suspends until pagingSource emits, and falls back to "" if it completes without
                // a value.
                val region = pagingSource.firstOrNull() ?: ""
                val recommendationId = container.recommendationId
                FlowUtils.createCachedFlow(
                    fetchOperation = RecommendationFetch(contentRepository, recommendationId, region),
                    resolveOperation = RecommendationUpdate(contentRepository, recommendationId, region, null),
                    commitOperation = RecommendationInsert(contentRepository, recommendationId, region, null),
                )
            }

            // Filter 4 lacks bit 8, so these pages and the empty full-width page always report
            // hasMore false.
            container.isContentDiscovery -> toPagedFlow(Ui.toContentDiscoveryModels(layoutConfig), 4)
            // 全宽布局返回空列表
            container.template.itemType is Container.ItemType.FullWidth -> toPagedFlow(emptyList(), 4)
            else -> {
                // The repository's own page size is forwarded, the same value toPagedFlow compares
                // against.
                contentRepository.fetchPage(
                    container.query,
                    itemId,
                    contentRepository.pageSize,
                    ratingTypeMap,
                )
            }
        }
    }
}
