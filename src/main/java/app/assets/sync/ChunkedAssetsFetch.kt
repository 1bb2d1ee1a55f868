/*
 * Loads assets for many ids from the gateway in batches, then maps every collected item to a
 * Trailer.
 */
package app.assets.sync

import app.auth.runCatchingWithLog
import app1001.common.domain.model.Trailer

import app1001.common.domain.model.mika.assets.MikaAssetsItem
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.fetchChunkedAssets(
    assetIds: List<String>,
    repository: MikaRepository
): Result<List<Trailer>> = runCatchingWithLog {
    val assets = ArrayList<MikaAssetsItem>()

    // With 250 ids this makes three requests (100, 100, 50); an empty id list makes none.
    for (chunk: List<String> in assetIds.chunked(100)) {
        val mediaItem = repository.gatewayClient.getMikaAssetsByIds(chunk).mikaAssetsItem
        assets.addAll(mediaItem)
    }
    assets.map { repository.assetMapper.toTrailer(it) }
}
