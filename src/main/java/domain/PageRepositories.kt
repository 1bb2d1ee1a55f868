package domain

import app1001.common.domain.model.Asset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import paging.PagedContent
import prefetch.ContentRepository

/** The pages of a CMS section (see all): the backend's assets whose title holds [path], shown online, page [offset] of [pageSize]. */
class IPagedRepository(private val content: ContentRepository) {
    fun contentPath(path: String, offset: Int, pageSize: Int, isLoggedIn: Boolean): Flow<PagedContent<Asset>> = flow {
        val page = content.remoteRepository.fetchPage(path, offset, pageSize, true).getOrThrow()
        emit(PagedContent(page.items.filterIsInstance<Asset>(), page.offset, page.pageSize, page.hasMore))
    }
}

/** The assets the user watched, latest first order as stored (movies and episodes with their progress). */
class WatchHistoryRepository(private val content: ContentRepository) {
    fun continueWatchingAsset(): Flow<List<Asset>> = content.localStore.observeWatchedAssets().map { it.filterNotNull() }
}

/** The recently watched assets, as the discovery and recommendation sections show them. */
fun ContentRepository.recentPage(): Flow<List<Asset>> = WatchHistoryRepository(this).continueWatchingAsset()

/** The backend's current copies of the assets [ids] (in chunks of 100); [cached] is not read. */
suspend fun ContentRepository.assetsById(ids: List<String>, cached: Boolean): Result<List<Asset>> =
    remoteRepository.fetchByIds(ids).map { it.filterIsInstance<Asset>() }
