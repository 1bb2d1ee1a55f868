/*
 * Fetches assets by key and maps only the first returned item to an Episode; first() throws when
 * the response is empty.
 */
package app.assets.sync

import app.auth.runCatchingWithLog

import app1001.common.domain.model.Episode

suspend fun MikaRepository.fetchSingleAsset(contentId: String): Result<Episode> {
    return runCatchingWithLog {
        assetMapper.toEpisode(
            gatewayClient.getMikaAssetsByKey(contentId).mikaAssetsItem.first()
        )
    }
}
