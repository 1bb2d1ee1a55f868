/*
 * Serializable paged episode list for one show season and isReverse setting.
 */
package app.cache.paged

import app1001.common.domain.model.Episode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name decouples stored data from this package path.
 */
@Serializable
@SerialName("app1001.common.domain.cacheModel.PagedResponseEpisodeCache")
data class PagedResponseEpisodeCache(
    val showId: String,
    val seasonId: String,
    val isReverse: Boolean,
    val episodes: List<Episode> = emptyList(),
    val mOffset: Int = 0,
    val pageSize: Int = 0,
    val hasMorePage: Boolean = true
)
