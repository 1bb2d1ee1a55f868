/*
 * Builds a Show: the one asset found by key becomes the show, and assets listed for the id become
 * seasons ordered by number.
 */
package app.assets.sync

import app.auth.runCatchingWithLog
import app1001.common.domain.model.Season

import app1001.common.domain.model.Show
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.refreshShowAssets(
    requestedShowId: String,
    repository: MikaRepository
): Result<Show?> = runCatchingWithLog {
    // single() throws unless the key matches exactly one asset.
    val show: Show =
        repository.gatewayClient
            .getMikaAssetsByKey(requestedShowId)
            .mikaAssetsItem
            .single()
            .let { repository.assetMapper.toShow(it) }

    val seasons: List<Season> =
        repository.gatewayClient
            .getMikaAssetsForId(requestedShowId)
            .mikaAssetsItem
            .map { repository.assetMapper.toSeason(it) }
            .sortedBy { it.seasonNumber }

    // The requested id overrides the mapped one, and seasonCount matches the seasons list.
    show.copy(id = requestedShowId, seasonCount = seasons.size, seasons = seasons)
}
