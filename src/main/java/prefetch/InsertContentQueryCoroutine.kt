/*
 * Stores a fetched asset page in the local store as a PagedResponseAssetCache, taking items and
 * hasMore from the page and id, page and pageSize from construction.
 */
package prefetch

import app.cache.paged.PagedResponseAssetCache
import app1001.common.domain.model.Asset
import paging.PagedContent

internal class InsertContentQueryCoroutine(
    private val id: String,
    private val page: Int,
    private val pageSize: Int,
    private val repository: ContentRepository,
) : suspend (PagedContent<Asset>) -> Unit {
    override suspend fun invoke(source: PagedContent<Asset>) {
        repository.localStore.insertOrUpdateContentFromQuery(PagedResponseAssetCache(id, source.items, page, pageSize, source.hasMore))
    }
}
