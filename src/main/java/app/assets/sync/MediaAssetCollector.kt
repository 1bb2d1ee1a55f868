/*
 * Loads the service configuration, then requests a configured lane with the base URL, locale and
 * token. It turns the ranked results into MediaAssets, each built with an image resizer URL taken
 * from the cached config or fetched anew.
 */
package app.assets.sync

import app.auth.runCatchingWithLog

import app1001.common.domain.model.MediaAsset

internal class MediaAssetCollector(
    private val repository: MikaRepository,
    private val baseUrl: String,
    private val locale: String,
    private val token: String,
) {
    suspend fun collect(): Result<List<MediaAsset>> =
        runCatchingWithLog {
            val service = repository.loadConfiguration()
            val response = service.fetchConfiguredLane(baseUrl, locale, token)
            // Highest rank comes first, and results that the mapper turns into null are dropped.
            response.result.sortedByDescending { it.rank }.mapNotNull {
                repository.mediaAssetMapper.toMediaAsset(
                    it,
                    // An empty cached resizer URL means the configuration has to be fetched again.
                    repository.apiService.mikaConfigState.value.services.imageResizerServiceUrl
                        .takeIf { url -> url.isNotEmpty() }
                        ?: repository.fetchMikaConfiguration().services.imageResizerServiceUrl,
                )
            }
        }
}
