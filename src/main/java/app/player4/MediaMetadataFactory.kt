/*
 * Builds Google Cast MediaMetadata from a domain Media item. Episodes get series, season and
 * episode fields plus a localized season and episode subtitle, while everything else gets a title
 * and description; both also gain the poster image when it has a URL.
 */
package app.player4

import android.net.Uri
import app1001.common.domain.model.EpisodeMedia
import app1001.common.domain.model.Image
import app1001.common.domain.model.Media
import cast.MediaType
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage
import app.image.selectImage
import app.strings.StringResourceProvider
import tv.app1001.android.R

object MediaMetadataFactory {

    fun buildMediaMetadata(media: Media, stringResourceProvider: StringResourceProvider): MediaMetadata {
        // Only EpisodeMedia is treated as a TV show; every other Media subtype maps to a movie.
        val mediaType = if (media is EpisodeMedia) MediaType.TV_SHOW else MediaType.MOVIE
        // The Cast media type is the entry's ordinal.
        val metadata = MediaMetadata(mediaType.ordinal)

        when (media) {
            is EpisodeMedia -> {
                with(metadata) {
                    putString(MediaMetadata.KEY_SERIES_TITLE, media.asset.showTitle)
                    putInt(MediaMetadata.KEY_SEASON_NUMBER, media.asset.seasonNumber)
                    putInt(MediaMetadata.KEY_EPISODE_NUMBER, media.asset.episodeNumber)
                    putString(MediaMetadata.KEY_TITLE, media.asset.title)
                    // The subtitle resource is formatted with the season number and then the
                    // episode number, for example season 2, episode 5.
                    val subtitle = stringResourceProvider.get(
                        id = R.string.seasonAndEpisodeWithNumber,
                        media.asset.seasonNumber,
                        media.asset.episodeNumber,
                    )
                    putString(MediaMetadata.KEY_SUBTITLE, subtitle)
                }
            }

            else -> {
                metadata.putString(MediaMetadata.KEY_TITLE, media.asset.title)
                // For non-episodes the description fills the subtitle slot.
                metadata.putString(MediaMetadata.KEY_SUBTITLE, media.asset.description)
            }
        }
        val imageUrl = media.asset.images.selectImage(Image.Type.Poster).url
        // An empty poster URL adds no image at all rather than an empty WebImage.
        if (imageUrl.isNotEmpty()) {
            val imageUri = Uri.parse(imageUrl)
            metadata.addImage(WebImage(imageUri))
        }
        return metadata
    }
}
