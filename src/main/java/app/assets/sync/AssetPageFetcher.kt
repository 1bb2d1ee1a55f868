/*
 * Requests assets by source key and asset type and maps each one to an Episode. It wraps them in a
 * PagedContent whose page size and has-more flag come from the server pagination.
 */
package app.assets.sync

import app.auth.runCatchingWithLog
import app1001.common.domain.model.Episode
import paging.PagedContent

internal class AssetPageFetcher(
    private val repository: MikaRepository,
    private val query: String,
    private val filter: String,
    private val includeHidden: Boolean,
    private val pageSize: Int,
    private val limit: Int,
) {
    suspend fun fetch(): Result<PagedContent<Episode>> =
        runCatchingWithLog {
            val response =
                repository.gatewayClient.getMikaAssetsPaged(
                    sourceIdKey = query,
                    assetType = filter,
                    showOnline = includeHidden,
                    page = pageSize,
                    limit = limit,
                )
            val items = response.mikaAssetsItem.map { repository.assetMapper.toEpisode(it) }
            val pagination = response.meta.pagination
            // hasMore stays true while the returned items end before the total. For example, start
            // 20 plus 10 items gives 30, which is below a total of 35.
            PagedContent(
                items = items,
                offset = pageSize,
                pageSize = pagination.limit,
                hasMore = pagination.start + items.size < pagination.total,
            )
        }
}
