package app.auth

import app.coroutines.DispatcherWrapper
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer

/**
 * Loads the continue-watching list and maps each item to a content model by its asset type.
 */
internal class LoadContinueWatching(
    private val repository: FavoriteRepository,
) {
    /**
     * Returns the list in the order the API sends it, with exactly one item per entry; an empty
     * response yields an empty list rather than a failure.
     */
    suspend operator fun invoke(): Result<List<ContentItem>> {
        return DispatcherWrapper.withContext(repository.localUserAuthDataSource) {
            // Any failure of this call propagates out of the block instead of yielding a partial
            // list.
            val response = repository.getContentApi().getContinueWatching().data
            val items = mutableListOf<ContentItem>()

            response.forEach {
                // The mapper and the resizer URL are read again for each entry, so a configuration
                // that arrives mid-loop is picked up by later items.
                val thumbnailMapper = repository.thumbnailMapper
                // Falls back to waiting for the configuration when no resizer URL is known yet
                val imageUrl = repository.remoteConfig.mikaConfig.value.services.imageResizerServiceUrl
                    .ifEmpty { repository.remoteConfig.mikaConfig.filterNotNull().first().services.imageResizerServiceUrl }

                // Matching is case-insensitive, so "Episode" and "EPISODE" both map to Episode;
                // any type not listed below, including an empty string, becomes a plain Movie.
                val item: ContentItem = when (it.assetTypeInternal.lowercase()) {
                    "trailer" -> Trailer(
                        id = it.contentId,
                        title = it.title,
                        description = it.description,
                        thumbnails = thumbnailMapper.toThumbnails(it, imageUrl),
                        duration = it.duration,
                        progress = it.progressInSeconds
                    )
                    "episode" -> Episode(
                        id = it.contentId,
                        title = it.title,
                        description = it.description,
                        thumbnails = thumbnailMapper.toThumbnails(it, imageUrl),
                        parentId = it.contentId,
                        parentTitle = it.title,
                        seasonNumber = it.seasonNumber,
                        episodeNumber = it.episodeNumber,
                        duration = it.duration,
                        progress = it.progressInSeconds
                    )
                    "season" -> Season(
                        id = it.contentId,
                        title = it.title,
                        thumbnails = thumbnailMapper.toThumbnails(it, imageUrl),
                        parentId = it.contentId,
                        seasonNumber = it.seasonNumber,
                        episodeNumber = it.episodeNumber
                    )
                    "container" -> Show(
                        id = it.contentId,
                        title = it.title,
                        description = it.description,
                        thumbnails = thumbnailMapper.toThumbnails(it, imageUrl),
                        duration = it.duration,
                        progress = it.progressInSeconds
                    )
                    "live" -> Movie(
                        id = it.contentId,
                        title = it.title,
                        description = it.description,
                        thumbnails = thumbnailMapper.toThumbnails(it, imageUrl),
                        duration = it.duration,
                        progress = it.progressInSeconds,
                        isLive = true,
                    )
                    else -> Movie(
                        id = it.contentId,
                        title = it.title,
                        description = it.description,
                        thumbnails = thumbnailMapper.toThumbnails(it, imageUrl),
                        duration = it.duration,
                        progress = it.progressInSeconds,
                    )
                }

                // Items are appended in response order, so the mapped list keeps the server's
                // ordering.
                items.add(item)
            }

            items
        }
    }
}
