/*
 * Prefetches show content in two phases. Phase 1 runs the repository's fetchContent for the
 * prioritized items while holding an imagesThumbsLimiter permit. Phase 2 fetches details for the
 * Show entries among the containers, hands them to FetchedShowDetailsCoroutine on the prefetcher's
 * scope and fills the image caches. Each phase logs and swallows its own Throwable, so a failure
 * in phase 1 does not stop phase 2.
 */
package prefetch

import app1001.common.domain.model.Image
import app1001.common.domain.model.Show
import app1001.common.domain.model.mika.PrefetchConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

internal class PrefetchShowDetailsCoroutine(
    private val containers: List<ContentContainer>,
    private val prefetcher: ContentPrefetcher,
    private val items: List<PrioritizedContentItem>,
    private val config: PrefetchConfig,
    private val shouldCache: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // --- Phase 1: Aggregated Fetch ---
        try {
            val imagesThumbsLimiter = prefetcher.imagesThumbsLimiter
            imagesThumbsLimiter.acquire()
            try {
                val contentRepository = prefetcher.contentRepository
                val fetchContent = contentRepository.fetchContent(items, true)
            } finally {
                // Released in finally so the permit is given back even when fetchContent throws.
                imagesThumbsLimiter.release()
            }
        } catch (t: Throwable) {
            Timber.tag("PrefetchContent").d(t, "Aggregated batch prefetch threw an exception.")
        }

        // --- Phase 2: Populate Image Caches ---
        val onlyShows = containers.filterIsInstance<Show>()
        // With no shows there is no show-details request and no FetchedShowDetailsCoroutine
        // launch.
        if (onlyShows.isEmpty()) return Unit
        val map = onlyShows.map { it.id }.toList()

        try {
            val contentRepository = prefetcher.contentRepository
            // getOrNull turns a failed Result into null, which is still handed on below but skips
            // the cache filling.
            val fetchShowDetails = contentRepository.fetchShowDetails(map, config.fetchSeasonEpisodes).getOrNull()
            // Hands the fetched shows (or null) on to the prefetcher's own scope.
            prefetcher.scope.launch(prefetcher.dispatcher, block = FetchedShowDetailsCoroutine(fetchShowDetails, prefetcher))
            if (fetchShowDetails != null) {
                val flatMap = fetchShowDetails.flatMap { show ->
                    val showImages = show.images
                    val seasonImages = show.seasons.flatMap { it.images }
                    showImages + seasonImages
                }

                for (image in flatMap.toList()) {
                    val imageCache = prefetcher.imageCache
                    val key = ContentPrefetcher.imageKey(image)
                    // Equal imageKey values overwrite each other and the last one wins: one show
                    // with 2 images and 2 seasons of 1 image each writes up to 4 entries.
                    imageCache[key] = image
                }

                val flatMap2 = fetchShowDetails.flatMap { show ->
                    if (config.includeEpisodeImages) {
                        val episodes = show.seasons.flatMap { it.episodes }
                        episodes.flatMap { it.images }
                    } else {
                        emptyList<Image>()
                    }
                }

                val iterator3 = flatMap2.toList().iterator()
                while (iterator3.hasNext()) {
                    val image = iterator3.next()
                    // Episode images are stored only when both includeEpisodeImages and
                    // shouldCache are set, and they go to containerCache, not imageCache.
                    if (shouldCache) {
                        val containerCache = prefetcher.containerCache
                        val key = ContentPrefetcher.imageKey(image)
                        containerCache[key] = image
                    }
                }
            }
        } catch (t: Throwable) {
            Timber.tag("PrefetchContent").d(t, "Aggregated show details prefetch threw an exception.")
        }
        return Unit
    }
}
