/*
 * Fetches one asset by key and maps it to a Trailer.
 */
package app.assets.sync

import app.auth.runCatchingWithLog
import app1001.common.domain.model.Trailer

internal class AssetItemFetcher(
    private val repository: MikaRepository,
    private val assetId: String,
) {
    suspend fun fetch(): Result<Trailer> =
        runCatchingWithLog {
            // single() throws unless the response holds exactly one item.
            repository.assetMapper.toTrailer(repository.gatewayClient.getMikaAssetsByKey(assetId).mikaAssetsItem.single())
        }
}
