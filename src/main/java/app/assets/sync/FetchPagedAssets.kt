package app.assets.sync

import app.common.PagedContent
import app1001.common.domain.model.MediaAsset

suspend fun MikaRepository.fetchPagedAssets(
    sessionId: String,
    page: Int,
    pageSize: Int,
    cached: Boolean
): Result<PagedContent<MediaAsset>> {
    // A later page exists only while page is below pageCount and this page returned items, so an
    // empty page stops paging.
    return fetchPlaylist(sessionId, page, pageSize, cached).mapCatching { (response, pagination) ->
        PagedContent(
            itemList = response,
            page = pagination.page,
            pageSize = pagination.pageSize,
            hasNext = pagination.page < pagination.pageCount && response.isNotEmpty()
        )
    }
}
