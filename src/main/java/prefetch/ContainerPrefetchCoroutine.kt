/*
 * Wraps a single ContentPrefetcher.fetchContainerAssets call for one container as a suspend
 * (CoroutineScope) -> List<Asset> function; its body matches ContainerFetchCoroutine, and
 * ContainerAssetsCollector runs one per container.
 */
package prefetch

import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container
import kotlinx.coroutines.CoroutineScope

internal class ContainerPrefetchCoroutine(
    private val prefetcher: ContentPrefetcher,
    private val container: Container,
    private val assetMap: Map<String, Asset>,
    private val forceRefresh: Boolean,
) : suspend (CoroutineScope) -> List<Asset> {
    override suspend fun invoke(scope: CoroutineScope): List<Asset> {
        return prefetcher.fetchContainerAssets(container, assetMap, forceRefresh)
    }
}
