/*
 * Serializable snapshot of a paged asset query and its loaded items.
 */
package app.cache.paged

import app1001.common.domain.model.Asset
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults mean nothing is loaded yet: offset 0, more pages expected.
 */
@Serializable
@SerialName("app1001.common.domain.cacheModel.PagedResponseAssetCache")
class PagedResponseAssetCache(
    val mQuery: String,
    val items: List<Asset> = emptyList(),
    val mOffset: Int = 0,
    val pageSize: Int = 0,
    val hasMorePage: Boolean = true
)
