/*
 * Fetches one page of a playlist's assets through the gateway client. It returns the mapped
 * content together with the server's pagination metadata, computed inside runCatchingWithLog so
 * the caller receives a Result.
 */
package app.assets.sync

import app.auth.runCatchingWithLog
import app1001.common.domain.model.mika.assets.Pagination

internal class AssetListPageFetcher(
    private val repository: MikaRepository,
    private val query: String,
    private val page: Int,
    private val pageSize: Int,
    private val includeHidden: Boolean,
) {
    suspend fun fetch(): Result<Pair<List<Any>, Pagination>> =
        runCatchingWithLog {
            val response =
                repository
                    .gatewayClient
                    .getMikaPlaylistAssets(playlistId = query, page = page, limit = pageSize, familySafe = includeHidden)
            val mapped =
                repository.assetMapper.toContentList(response.mikaAssetsItem)
            // The pagination comes from the response meta rather than from the requested page and
            // pageSize.
            mapped to response.meta.pagination
        }
}
