package prefetch

import android.content.Context
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Image
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.mika.MikaConfigurationResponse
import coil.ImageLoader
import coil.request.ImageRequest
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * Warms the caches behind the splash (graph binding 37): the assets of the navigation pages' containers and, when
 * the Mika prefetch config allows, their images through coil. Source form of its continuations
 * (PrefetchConfigContinuation, CollectionContinuation, PrefetchImagesContinuation).
 */
class ContentPrefetcher(
    val scope: CoroutineScope,
    val dispatcher: CoroutineDispatcher,
    val contentRepository: ContentRepository,
) {
    /** Bounds the image and thumbnail loads running at once. */
    val imagesThumbsLimiter = Semaphore(4)

    /** Prefetched images by [imageKey]: show/season images, and those of the navigation containers. */
    val imageCache = ConcurrentHashMap<String, Image>()
    val containerCache = ConcurrentHashMap<String, Image>()

    /** Prefetches once the content locale is known; does nothing when the config disables it. */
    suspend fun runPrefetch(
        context: Context,
        imageLoader: ImageLoader,
        mikaConfig: MikaConfigurationResponse,
        appConfig: ApplicationConfiguration,
        localeFlow: Flow<String>,
    ) {
        val prefetchConfig = mikaConfig.prefetchConfig
        if (!prefetchConfig.enable) return
        localeFlow.first { it.isNotEmpty() }
        val assets = prefetchNavigationContent(appConfig)
        if (!prefetchConfig.enableForImages) return
        assets.flatMap { it.images }.forEach { containerCache[imageKey(it)] = it }
        containerCache.values.forEach { prefetchImage(context, it, imageLoader) }
    }

    /** The assets of every container on the top navigation pages, first per id. */
    suspend fun prefetchNavigationContent(appConfig: ApplicationConfiguration): List<Asset> {
        val containers = appConfig.topNavigationRoutes.flatMap { it.page.containerList }
        return withContext(dispatcher) {
            ContainerAssetsDedupeCoroutine(containers, this@ContentPrefetcher, emptyMap(), false).invoke(this)
        }
    }

    /** A container's assets (a query row's first page from the backend), each replaced by its known copy in [assetMap]. */
    suspend fun fetchContainerAssets(container: Container, assetMap: Map<String, Asset>, forceRefresh: Boolean): List<Asset> =
        (if (container.query.isEmpty()) container.items
        else contentRepository.remoteRepository.fetchPage(container.query, 1, 25, true).getOrNull()?.items.orEmpty().filterIsInstance<Asset>())
            .map { if (forceRefresh) it else assetMap[it.id] ?: it }

    private suspend fun prefetchImage(context: Context, image: Image, imageLoader: ImageLoader) {
        imagesThumbsLimiter.withPermit { imageLoader.execute(ImageRequest.Builder(context).data(image.url).build()) }
    }

    companion object {
        fun imageKey(image: Image): String = image.url
    }
}
