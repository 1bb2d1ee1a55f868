/*
 * Fetches assets by id in requests of at most 100 ids, merges all responses in their original
 * order and maps them to content inside a logged Result.
 */
package app.assets.sync

import app.auth.runCatchingWithLog

import app1001.common.domain.model.MediaAsset

suspend fun MikaRepository.fetchAssetsInBatches(
    fetchList: List<String>
): Result<List<Any>> {
    return runCatchingWithLog {
        assetMapper.toContentList(
            fetchList.chunked(100).map { chunk ->
                val response = gatewayClient.getMikaAssetsByIds(chunk)
                response.mikaAssetsItem
            }.flatten()
        )
    }
}
