/*
 * Turns one fetched playlist page into PagedContent, carrying the page number and page size over
 * from the pagination data.
 */
package app.assets.sync

import paging.PagedContent
import app1001.common.domain.model.MediaAsset

suspend fun MikaRepository.fetchPagedAssets(
    sessionId: String,
    page: Int,
    pageSize: Int,
    cached: Boolean
): Result<PagedContent<Any>> {
    // hasMore needs a page below pageCount and a non-empty page, so page 3 of 3 ends paging.
    return fetchPlaylist(sessionId, page, pageSize, cached).mapCatching { (response, pagination) ->
        PagedContent(
            items = response,
            offset = pagination.page,
            pageSize = pagination.pageSize,
            hasMore = pagination.page < pagination.pageCount && response.isNotEmpty()
        )
    }
}
