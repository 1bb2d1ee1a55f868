/*
 * Runs the same concurrent per-container fetch as ContainerAssetsCollector, but through
 * ContainerFetchCoroutine and with no id exclusion step.
 */
package prefetch

import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class ContainerAssetsDedupeCoroutine(
    private val containers: List<Container>,
    private val prefetcher: ContentPrefetcher,
    private val assetMap: Map<String, Asset>,
    private val forceRefresh: Boolean,
) : suspend (CoroutineScope) -> List<Asset> {
    override suspend fun invoke(scope: CoroutineScope): List<Asset> {
        val map = containers.map {
            scope.async {
                ContainerFetchCoroutine(prefetcher, it, assetMap, forceRefresh).invoke(this)
            }
        }
        // awaitAll keeps the order of containers, so for a repeated id the asset kept is the one
        // from the earliest container.
        return map.awaitAll().flatMap { it }.distinctBy { it.id }
    }
}
