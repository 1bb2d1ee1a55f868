/*
 * Converts between domain content models and the UserLocalAssetEntity row kept in local storage.
 * Four overloaded mapToLocalAssetUser methods flatten a Movie, Channel, Show or Episode into the
 * same entity shape, tag it with a LocalAssetType and zero the fields that type lacks. Matching
 * mapToDomain methods rebuild each domain type from an entity. Images travel in reduced form: only
 * lastSegment() of each banner, landscape and portrait image is written, and reading back needs a
 * cloudinaryUrl to rebuild them, so the two directions must agree on that split.
 */
package app1001.common.data.local.mapper

import app1001.common.data.local.model.LocalAssetType
import app1001.common.data.local.model.UserLocalAssetEntity
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Channel
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Image
import app1001.common.domain.model.Image.Companion.bannerImage
import app1001.common.domain.model.Image.Companion.landscapeImage
import app1001.common.domain.model.Image.Companion.lastSegment
import app1001.common.domain.model.Image.Companion.portraitImage
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.ShowSubType
import app1001.common.domain.model.Trailer
import app1001.common.domain.model.subscription.PremiumContentType

/**
 * Holds no state, so one instance can be shared across callers.
 */
class LocalAssetMapper {
    companion object {
        /**
         * Picks the label by checking the asset against Show, Season, Episode and Trailer in turn,
         * and any asset matching none of these yields "movie".
         */
        fun Asset.getAssetTypeInternal(): String {
            return if (this is Show) {
                "container"
            } else if (this is Season) {
                "season"
            } else if (this is Episode) {
                "episode"
            } else if (this is Trailer) {
                "trailer"
            } else {
                "movie"
            }
        }
    }

    /**
     * order defaults to 0 and is stored as given. A movie has no subtype, episode or season here,
     * so assetTypeExternal is empty and both episodeNumber and seasonNumber are written as 0.
     */
    fun mapToLocalAssetUser(
        domainItem: Movie,
        order: Int = 0,
    ): UserLocalAssetEntity {

        // ratingMpaa keeps only the first parental rating, or an empty string when the list is
        // empty. requiredPackage stores packageType, which the read side wraps back in
        // PremiumContentType. lastWatchedAt is not passed, so the entity's default applies.
        return UserLocalAssetEntity(
            contentId = domainItem.id,
            order = order,
            assetTypeExternal = "",
            assetTypeInternal = domainItem.getAssetTypeInternal(),
            description = domainItem.description,
            duration = domainItem.duration,
            episodeNumber = 0,
            imageBanner = domainItem.images.bannerImage().lastSegment(),
            imageLandscape = domainItem.images.landscapeImage().lastSegment(),
            imagePortrait = domainItem.images.portraitImage().lastSegment(),
            progressInSeconds = domainItem.progressInSeconds,
            ratingMpaa = domainItem.parentalRatings.firstOrNull()?.rating ?: "",
            referenceId = domainItem.referenceId,
            requiredPackage = domainItem.premiumContentType.packageType,
            seasonNumber = 0,
            title = domainItem.title,
            isFavorite = domainItem.isFavorite,
            localAssetType = LocalAssetType.MOVIE,
            isFamilySafe = domainItem.isFamilySafe
        )
    }

    /**
     * Same shape as the movie mapping apart from the CHANNEL tag. mapToDomainChannel restores only
     * the id, title, description, favorite flag, images, package, reference id and family-safe
     * flag, so the stored duration and progress are not read back.
     */
    fun mapToLocalAssetUser(
        domainItem: Channel,
        order: Int = 0,
    ): UserLocalAssetEntity {
        return UserLocalAssetEntity(
            contentId = domainItem.id,
            order = order,
            assetTypeExternal = "",
            assetTypeInternal = domainItem.getAssetTypeInternal(),
            description = domainItem.description,
            duration = domainItem.duration,
            episodeNumber = 0,
            imageBanner = domainItem.images.bannerImage().lastSegment(),
            imageLandscape = domainItem.images.landscapeImage().lastSegment(),
            imagePortrait = domainItem.images.portraitImage().lastSegment(),
            progressInSeconds = domainItem.progressInSeconds,
            ratingMpaa = domainItem.parentalRatings.firstOrNull()?.rating ?: "",
            referenceId = domainItem.referenceId,
            requiredPackage = domainItem.premiumContentType.packageType,
            seasonNumber = 0,
            title = domainItem.title,
            isFavorite = domainItem.isFavorite,
            localAssetType = LocalAssetType.CHANNEL,
            isFamilySafe = domainItem.isFamilySafe
        )
    }

    /**
     * This is the only overload that fills assetTypeExternal. It holds
     * ShowSubType.encodeSubtype(subtype), which mapToDomainShow turns back with
     * ShowSubType.getSubtype, so the two must remain inverses.
     */
    fun mapToLocalAssetUser(
        domainItem: Show,
        order: Int = 0,
    ): UserLocalAssetEntity {
        return UserLocalAssetEntity(
            contentId = domainItem.id,
            order = order,
            assetTypeExternal = ShowSubType.encodeSubtype(domainItem.subtype),
            assetTypeInternal = domainItem.getAssetTypeInternal(),
            description = domainItem.description,
            duration = domainItem.duration,
            episodeNumber = 0,
            imageBanner = domainItem.images.bannerImage().lastSegment(),
            imageLandscape = domainItem.images.landscapeImage().lastSegment(),
            imagePortrait = domainItem.images.portraitImage().lastSegment(),
            progressInSeconds = domainItem.progressInSeconds,
            ratingMpaa = domainItem.parentalRatings.firstOrNull()?.rating ?: "",
            referenceId = domainItem.referenceId,
            requiredPackage = domainItem.premiumContentType.packageType,
            seasonNumber = 0,
            title = domainItem.title,
            isFavorite = domainItem.isFavorite,
            localAssetType = LocalAssetType.SHOW,
            isFamilySafe = domainItem.isFamilySafe,
        )
    }

    /**
     * Unlike the other overloads, this one keeps the episode's real episodeNumber and seasonNumber
     * and its lastWatchedAt, so an episode row round-trips these through mapToDomainEpisode.
     */
    fun mapToLocalAssetUser(
        domainItem: Episode,
        order: Int = 0,
    ): UserLocalAssetEntity {
        return UserLocalAssetEntity(
            contentId = domainItem.id,
            order = order,
            assetTypeExternal = "",
            assetTypeInternal = domainItem.getAssetTypeInternal(),
            description = domainItem.description,
            duration = domainItem.duration,
            episodeNumber = domainItem.episodeNumber,
            imageBanner = domainItem.images.bannerImage().lastSegment(),
            imageLandscape = domainItem.images.landscapeImage().lastSegment(),
            imagePortrait = domainItem.images.portraitImage().lastSegment(),
            progressInSeconds = domainItem.progressInSeconds,
            ratingMpaa = domainItem.parentalRatings.firstOrNull()?.rating ?: "",
            referenceId = domainItem.referenceId,
            requiredPackage = domainItem.premiumContentType.packageType,
            seasonNumber = domainItem.seasonNumber,
            title = domainItem.title,
            isFavorite = domainItem.isFavorite,
            lastWatchedAt = domainItem.lastWatchedAt,
            localAssetType = LocalAssetType.EPISODE,
            isFamilySafe = domainItem.isFamilySafe
        )
    }

    /**
     * cloudinaryUrl goes to Image.imagesFromUrls together with the stored portrait, landscape and
     * banner values. Every mapToDomain method passes them in that same order, which must match
     * what imagesFromUrls expects.
     */
    fun mapToDomainChannel(
        localAsset: UserLocalAssetEntity,
        cloudinaryUrl: String,
    ): Channel {
        return Channel(
            id = localAsset.contentId,
            title = localAsset.title,
            description = localAsset.description,
            isFavorite = localAsset.isFavorite,
            images = Image.imagesFromUrls(
                cloudinaryUrl,
                localAsset.imagePortrait,
                localAsset.imageLandscape,
                localAsset.imageBanner
            ),
            premiumContentType = PremiumContentType(localAsset.requiredPackage),
            referenceId = localAsset.referenceId,
            isFamilySafe = localAsset.isFamilySafe
        )
    }

    /**
     * Reads back every field the Episode overload writes except order, ratingMpaa,
     * assetTypeExternal, assetTypeInternal and localAssetType.
     */
    fun mapToDomainEpisode(
        localAsset: UserLocalAssetEntity,
        cloudinaryUrl: String,
    ): Episode {
        return Episode(
            id = localAsset.contentId,
            title = localAsset.title,
            description = localAsset.description,
            duration = localAsset.duration,
            progressInSeconds = localAsset.progressInSeconds,
            episodeNumber = localAsset.episodeNumber,
            isFavorite = localAsset.isFavorite,
            seasonNumber = localAsset.seasonNumber,
            images = Image.imagesFromUrls(
                cloudinaryUrl,
                localAsset.imagePortrait,
                localAsset.imageLandscape,
                localAsset.imageBanner
            ),
            lastWatchedAt = localAsset.lastWatchedAt,
            premiumContentType = PremiumContentType(localAsset.requiredPackage),
            isFamilySafe = localAsset.isFamilySafe,
            referenceId = localAsset.referenceId,
        )
    }

    /**
     * Maps element by element and keeps the input order, so an empty list gives an empty list.
     */
    fun mapToDomainEpisodes(
        localAssets: List<UserLocalAssetEntity>,
        cloudinaryUrl: String,
    ): List<Episode> {
        return localAssets.map { localAsset ->
            mapToDomainEpisode(localAsset, cloudinaryUrl)
        }
    }

    /**
     * Restores duration and progress as well as the shared fields. As with the other readers,
     * order and ratingMpaa are not carried into the domain object.
     */
    fun mapToDomainMovie(
        localAsset: UserLocalAssetEntity,
        cloudinaryUrl: String,
    ): Movie {
        return Movie(
            id = localAsset.contentId,
            title = localAsset.title,
            description = localAsset.description,
            progressInSeconds = localAsset.progressInSeconds,
            duration = localAsset.duration,
            isFavorite = localAsset.isFavorite,
            images = Image.imagesFromUrls(
                cloudinaryUrl,
                localAsset.imagePortrait,
                localAsset.imageLandscape,
                localAsset.imageBanner
            ),
            premiumContentType = PremiumContentType(localAsset.requiredPackage),
            isFamilySafe = localAsset.isFamilySafe,
            referenceId = localAsset.referenceId,
        )
    }

    /**
     * Rebuilds subtype from assetTypeExternal through getSubtype. The duration and progress
     * written by the Show overload are not read back.
     */
    fun mapToDomainShow(
        localAsset: UserLocalAssetEntity,
        cloudinaryUrl: String,
    ): Show {
        return Show(
            id = localAsset.contentId,
            title = localAsset.title,
            description = localAsset.description,
            isFavorite = localAsset.isFavorite,
            images = Image.imagesFromUrls(
                cloudinaryUrl,
                localAsset.imagePortrait,
                localAsset.imageLandscape,
                localAsset.imageBanner
            ),
            subtype = ShowSubType.getSubtype(localAsset.assetTypeExternal),
            premiumContentType = PremiumContentType(localAsset.requiredPackage),
            isFamilySafe = localAsset.isFamilySafe,
            referenceId = localAsset.referenceId,
        )
    }
}
