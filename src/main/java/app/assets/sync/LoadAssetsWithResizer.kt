/*
 * Loads similar content for an item through the loaded configuration, sorts it by rank and maps it
 * to MediaAssets, dropping items the mapper returns null for.
 */
package app.assets.sync

import app.auth.runCatchingWithLog

import app1001.common.domain.model.MediaAsset

suspend fun MikaRepository.loadAssetsWithResizer(
    contentId: String,
    contentType: String,
    sessionId: String
): Result<List<MediaAsset>> {
    return runCatchingWithLog {
        val response = loadConfiguration().fetchSimilarContent(contentId, contentType, sessionId)
        response.result
            .sortedBy { it.rank }
            .mapNotNull {
                // The resizer URL is resolved again for every item, so an empty cached URL causes
                // one configuration fetch per item.
                mediaAssetMapper.toMediaAsset(
                    it,
                    // An empty cached resizer URL falls back to a freshly fetched configuration
                    resizerUrl = apiService.mikaConfigState.value.services.imageResizerServiceUrl.takeIf { url -> url.isNotEmpty() }
                        ?: fetchMikaConfiguration().services.imageResizerServiceUrl
                )
            }
    }
}
