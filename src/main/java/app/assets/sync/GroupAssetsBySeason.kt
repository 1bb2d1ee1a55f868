/*
 * Requests filtered assets for four ids at a time, groups each response by series and season and
 * maps every group to Episodes. All groups go into one insertion-ordered map keyed by series id
 * and season number, where a later group with the same key replaces an earlier one.
 */
package app.assets.sync

import app.auth.runCatchingWithLog

import app1001.common.domain.model.Episode
import app1001.common.domain.model.mika.assets.MikaAssetsItem
import paging.PagedContent

suspend fun MikaRepository.groupAssetsBySeason(
    list: List<String>,
    limit: Int,
    languages: List<String>,
    seasons: Boolean
): Result<Map<Pair<String, Int>, PagedContent<Episode>>> {
    return runCatchingWithLog {
        val finalList = LinkedHashMap<Pair<String, Int>, PagedContent<Episode>>()
        list.chunked(4).map { chunk ->
            val skip = 0
            // The page size grows with the chunk, so 4 ids with limit 10 ask for up to 40 assets
            // at skip 0.
            val take = chunk.size * limit
            val response = gatewayClient.getMikaAssetsFiltered(languages, chunk, seasons, skip, take)
            // Groups keep the order in which the response first lists each series and season pair.
            val groupedList = LinkedHashMap<Pair<String, String>, MutableList<MikaAssetsItem>>().also {
                response.mikaAssetsItem.forEach { asset ->
                    it.getOrPut(asset.seriesId to asset.seasonId) { mutableListOf() }.add(asset)
                }
            }
            // hasMore is true when a group holds at least limit episodes, such as 10 episodes with
            // limit 10.
            groupedList.forEach { (episodeList, value) ->
                val episodes = value.map {
                    assetMapper.toEpisode(it)
                }
                // Keyed by series id and season number, -1 when the group has no episode
                finalList[episodeList.first to (episodes.lastOrNull()?.seasonNumber ?: -1)] = PagedContent(episodes, skip, limit, episodes.size >= limit)
            }
        }
        finalList
    }
}
