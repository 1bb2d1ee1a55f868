/*
 * Wraps a single ContentPrefetcher.fetchContainerAssets call, with the stored container, asset map
 * and refresh flag, as a suspend (CoroutineScope) -> List<Asset> function;
 * ContainerAssetsDedupeCoroutine runs one per container.
 */
package prefetch

import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container
import kotlinx.coroutines.CoroutineScope

internal class ContainerFetchCoroutine(
    private val prefetcher: ContentPrefetcher,
    private val container: Container,
    private val assetMap: Map<String, Asset>,
    private val forceRefresh: Boolean,
) : suspend (CoroutineScope) -> List<Asset> {
    override suspend fun invoke(scope: CoroutineScope): List<Asset> {
        return prefetcher.fetchContainerAssets(container, assetMap, forceRefresh)
    }
}
