/*
 * Fetches the raw continue-watching entries from the content API inside DispatcherWrapper.manager,
 * which receives the repository's local user auth data source. It then resolves an image-resizer
 * URL from the remote configuration and builds one Asset subtype per entry. The entries are
 * collected in the order the API returns them.
 */
package app.auth

import app.auth2.DispatcherWrapper
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer
import app1001.common.domain.model.mika.MikaConfigurationResponse.Companion.isEmpty
import kotlinx.coroutines.flow.first

/**
 * Loads the continue-watching list and maps each item to a content model by its asset type.
 */
internal class LoadContinueWatching(
    private val repository: FavoriteRepository,
) {
    /**
     * The Result wraps whatever the manager block yields. If the API returns no entries, the value
     * is an empty list.
     */
    suspend operator fun invoke(): Result<List<Asset>> {
        return DispatcherWrapper.manager(repository.localUserAuthDataSource) {
            // Only the data field of the response is used, and each of its elements is passed
            // whole to the thumbnail mapper.
            val response = repository.getContentApi().getContinueWatching().data
            val items = mutableListOf<Asset>()

            // The resizer URL is looked up again for every entry. Each item therefore uses the
            // configuration state current at that moment, and the lookup may suspend while waiting
            // for a non-empty configuration.
            response.forEach {
                val thumbnailMapper = repository.assetToDomainMapper
                // Falls back to waiting for the configuration when no resizer URL is known yet
                val imageUrl = repository.remoteConfig.mikaConfigState.value.services.imageResizerServiceUrl
                    .ifEmpty { repository.remoteConfig.mikaConfigState.first { !it.isEmpty() }.services.imageResizerServiceUrl }

                // The type is lowercased before matching, so "Episode" and "EPISODE" both produce
                // an Episode. "live" becomes a Movie with isLive set to true, and any other value,
                // such as "movie" or an empty string, becomes a plain Movie. Episode and Season
                // take showId from the entry's own contentId, and Episode also copies its title
                // into showTitle. Season carries no description, duration or progress.
                val item: Asset = when (it.assetTypeInternal.lowercase()) {
                    "trailer" -> Trailer(
                        id = it.contentId,
                        title = it.title,
                        description = it.description,
                        images = thumbnailMapper.toThumbnails(it, imageUrl),
                        duration = it.duration,
                        progressInSeconds = it.progressInSeconds
                    )
                    "episode" -> Episode(
                        id = it.contentId,
                        title = it.title,
                        description = it.description,
                        images = thumbnailMapper.toThumbnails(it, imageUrl),
                        showId = it.contentId,
                        showTitle = it.title,
                        seasonNumber = it.seasonNumber,
                        episodeNumber = it.episodeNumber,
                        duration = it.duration,
                        progressInSeconds = it.progressInSeconds
                    )
                    "season" -> Season(
                        id = it.contentId,
                        title = it.title,
                        images = thumbnailMapper.toThumbnails(it, imageUrl),
                        showId = it.contentId,
                        seasonNumber = it.seasonNumber,
                    )
                    "container" -> Show(
                        id = it.contentId,
                        title = it.title,
                        description = it.description,
                        images = thumbnailMapper.toThumbnails(it, imageUrl),
                        duration = it.duration,
                        progressInSeconds = it.progressInSeconds
                    )
                    "live" -> Movie(
                        id = it.contentId,
                        title = it.title,
                        description = it.description,
                        images = thumbnailMapper.toThumbnails(it, imageUrl),
                        duration = it.duration,
                        progressInSeconds = it.progressInSeconds,
                        isLive = true,
                    )
                    else -> Movie(
                        id = it.contentId,
                        title = it.title,
                        description = it.description,
                        images = thumbnailMapper.toThumbnails(it, imageUrl),
                        duration = it.duration,
                        progressInSeconds = it.progressInSeconds,
                    )
                }

                // Each entry adds exactly one item, so the list has the same length and order as
                // the response data.
                items.add(item)
            }

            // This list is the value of the block and becomes the success value of the Result.
            items
        }
    }
}
