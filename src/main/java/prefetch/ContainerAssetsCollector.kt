/*
 * Gathers assets for many containers at once: each container gets its own async job in the
 * caller's scope, results are awaited together, merged in container order, reduced to one asset
 * per id and stripped of excluded ids.
 */
package prefetch

import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Fetches the assets of all containers in parallel, keeps the first asset per id
 * and drops the excluded ids.
 */
internal class ContainerAssetsCollector(
    private val containers: List<Container>,
    private val prefetcher: ContentPrefetcher,
    private val assetMap: Map<String, Asset>,
    private val forceRefresh: Boolean,
    private val excludedIds: List<String>,
) : suspend (CoroutineScope) -> List<Asset> {
    override suspend fun invoke(scope: CoroutineScope): List<Asset> {
        val containers = containers
        val prefetcher = prefetcher
        val assetMap = assetMap
        val forceRefresh = forceRefresh
        val deferred = containers.map {
            scope.async {
                ContainerPrefetchCoroutine(prefetcher, it, assetMap, forceRefresh).invoke(this)
            }
        }
        val allContainerAssets = deferred.awaitAll().flatMap { it }
        // First occurrence wins: ids A,B from container 1 and B,C from container 2 give A,B,C,
        // with B from container 1.
        val distinctAssetsById = allContainerAssets.distinctBy { it.id }

        val excludedIds = excludedIds
        return distinctAssetsById.filter { !excludedIds.contains(it.id) }
    }
}
