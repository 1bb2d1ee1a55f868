/*
 * Turns asset records into the domain models for trailers, movies, shows, seasons and episodes.
 * Shared private helpers build the three image entries from the image resizer base URL, split
 * comma-separated credit and genre text into lists, and reduce rating and year to empty values
 * when they are absent. toContentList is the entry point for mixed lists: it picks a converter for
 * each item from its lowercased internal asset type and falls back to a movie for any unknown
 * type. The resizer URL is read from the startup configuration holder for every image built, so
 * items use whatever value it holds at mapping time.
 */
package mika.mapping

import app.coroutines.flow.AppStartupRepository

import app1001.common.domain.model.Episode
import app1001.common.domain.model.Genre
import app1001.common.domain.model.Image
import app1001.common.domain.model.LiveStatus
import app1001.common.domain.model.Movie
import app1001.common.domain.model.ParentalRating
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.ShowSubType
import app1001.common.domain.model.Trailer
import app1001.common.domain.model.mika.assets.MikaAssetsItem

import java.util.Locale

/**
 * The configuration holder is consulted only for the image resizer base URL.
 */
class MikaItemMapper(
    private val configHolder: AppStartupRepository,
) {
    /**
     * Reads the config value on each call instead of caching it. The result is concatenated
     * directly with image paths, so any separator must already be part of this base.
     */
    private fun imageResizerUrl(): String =
        configHolder.mikaConfigState.value.services.imageResizerServiceUrl

    /**
     * Builds exactly three images, poster, backdrop and banner, each with a fixed aspect ratio.
     * templateUrl keeps a literal {transforms} placeholder segment for the caller to fill, while
     * url points straight at the stored path; with base R and portrait path p.jpg the poster gets
     * R{transforms}/p.jpg and Rp.jpg. Paths are not checked, so an empty path still yields an
     * entry that points at the bare base.
     */
    private fun images(item: MikaAssetsItem): List<Image> = listOf(
        Image(
            type = Image.Type.Poster,
            aspectRatio = 0.6666667f,
            templateUrl = imageResizerUrl() + "{transforms}/" + item.imagePortrait,
            url = imageResizerUrl() + item.imagePortrait,
        ),
        Image(
            type = Image.Type.Backdrop,
            aspectRatio = 1.7777778f,
            templateUrl = imageResizerUrl() + "{transforms}/" + item.imageLandscape,
            url = imageResizerUrl() + item.imageLandscape,
        ),
        Image(
            type = Image.Type.Banner,
            aspectRatio = 1.0f,
            templateUrl = imageResizerUrl() + "{transforms}/" + item.imageBanner,
            url = imageResizerUrl() + item.imageBanner,
        ),
    )

    /**
     * Maps a trailer asset. producers is always empty and containerId repeats the content id.
     * isExternalSource is true for any non-empty externalSource. The live flag passed to
     * LiveStatus.valueFor comes from a case-sensitive match of the internal type against live.
     */
    internal fun toTrailer(video: MikaAssetsItem): Trailer = Trailer(
        id = video.contentId,
        title = video.name,
        description = video.description.trim().toString(),
        images = images(video),
        directors = video.directors.splitCsv(),
        country = video.origin,
        producers = emptyList(),
        provider = video.providerId,
        casts = video.actors.splitCsv(),
        genres = video.genre.splitCsv().map { Genre(name = it) },
        parentalRatings = parentalRatings(video),
        duration = video.duration,
        publishDateRaw = assetYearText(video),
        isFamilySafe = video.familySafe,
        reverseOrder = video.reverseOrder,
        externalUrl = video.externalUrl,
        isExternalSource = video.externalSource.isNotEmpty(),
        cuePoints = video.cuePoints,
        requiredConsentCode = video.requiredConsentCode,
        premiumContentType = video.toPremiumContentType(),
        externalId = video.externalId,
        liveStatus = LiveStatus.valueFor(
            value = video.isLive.toString(),
            isLive = video.assetTypeInternal == "live",
        ),
        hlsStreamingDetails = video.hlsStreamingDetails,
        mpegStreamingDetails = video.mpegStreamingDetails,
        drmDisabled = video.drmDisabled,
        containerId = video.contentId,
        referenceId = video.referenceId,
        trailerId = video.trailerId,
    )

    /**
     * Yields at most one rating: a blank ratingMpaa gives an empty list, while "  PG " gives a
     * single rating "PG" after trimming.
     */
    private fun parentalRatings(item: MikaAssetsItem): List<ParentalRating> =
        item.ratingMpaa.takeIf { it.isBlank().not() }?.let {
            listOf(
                ParentalRating(rating = it.trim().toString())
            )
        }.orEmpty()

    /**
     * Years that are zero or negative become an empty string, so 0 maps to "" and 2019 maps to
     * "2019".
     */
    private fun assetYearText(item: MikaAssetsItem): String = item.assetYear.takeIf { it > 0 }?.toString().orEmpty()

    /**
     * Splits on commas, trims each piece and drops empties, so " a, ,b " gives [a, b] and an empty
     * string gives an empty list rather than one blank entry.
     */
    private fun String.splitCsv(): List<String> =
        this.split(",").map { it.trim().toString() }.filter { it.isNotEmpty() }

    /**
     * Derives its fields the same way as toTrailer and adds isLive from the case-sensitive live
     * match, the trailer id and the coming-soon flag. toContentList uses it as the fallback for
     * types that match no other branch.
     */
    internal fun toMovie(video: MikaAssetsItem): Movie = Movie(
        id = video.contentId,
        title = video.name,
        description = video.description.trim().toString(),
        images = images(video),
        directors = video.directors.splitCsv(),
        country = video.origin,
        producers = emptyList(),
        provider = video.providerId,
        casts = video.actors.splitCsv(),
        genres = video.genre.splitCsv().map { Genre(name = it) },
        parentalRatings = parentalRatings(video),
        duration = video.duration,
        publishDateRaw = assetYearText(video),
        cuePoints = video.cuePoints,
        reverseOrder = video.reverseOrder,
        isFamilySafe = video.familySafe,
        externalUrl = video.externalUrl,
        requiredConsentCode = video.requiredConsentCode,
        premiumContentType = video.toPremiumContentType(),
        externalId = video.externalId,
        isLive = video.assetTypeInternal == "live",
        liveStatus = LiveStatus.valueFor(
            value = video.isLive.toString(),
            isLive = video.assetTypeInternal == "live",
        ),
        hlsStreamingDetails = video.hlsStreamingDetails,
        mpegStreamingDetails = video.mpegStreamingDetails,
        isExternalSource = video.externalSource.isNotEmpty(),
        drmDisabled = video.drmDisabled,
        containerId = video.contentId,
        referenceId = video.referenceId,
        trailer = video.trailerId,
        isComingSoonContent = video.comingSoon,
    )

    /**
     * Maps a series container. Its subtype comes from the external asset type rather than the
     * internal one, and LiveStatus is always derived with isLive false.
     */
    internal fun toShow(video: MikaAssetsItem): Show = Show(
        id = video.contentId,
        title = video.name,
        description = video.description.trim().toString(),
        images = images(video),
        directors = video.directors.splitCsv(),
        country = video.origin,
        producers = emptyList(),
        provider = video.providerId,
        casts = video.actors.splitCsv(),
        genres = video.genre.splitCsv().map { Genre(name = it) },
        cuePoints = video.cuePoints,
        publishDateRaw = assetYearText(video),
        parentalRatings = parentalRatings(video),
        duration = video.duration,
        subtype = ShowSubType.getSubtype(assetType = video.assetTypeExternal),
        requiredConsentCode = video.requiredConsentCode,
        premiumContentType = video.toPremiumContentType(),
        externalId = video.externalId,
        trailer = video.trailerId,
        isComingSoonContent = video.comingSoon,
        isFamilySafe = video.familySafe,
        externalUrl = video.externalUrl,
        isExternalSource = video.externalSource.isNotEmpty(),
        reverseOrder = video.reverseOrder,
        liveStatus = LiveStatus.valueFor(value = video.isLive.toString(), isLive = false),
        drmDisabled = video.drmDisabled,
        containerId = video.contentId,
        referenceId = video.referenceId,
    )

    /**
     * Seasons carry no description, credits, genres, ratings or duration. They link to their show
     * through seriesId and keep their season number.
     */
    internal fun toSeason(video: MikaAssetsItem): Season = Season(
        id = video.contentId,
        title = video.name,
        images = images(video),
        cuePoints = video.cuePoints,
        premiumContentType = video.toPremiumContentType(),
        externalUrl = video.externalUrl,
        isExternalSource = video.externalSource.isNotEmpty(),
        isFamilySafe = video.familySafe,
        requiredConsentCode = video.requiredConsentCode,
        reverseOrder = video.reverseOrder,
        liveStatus = LiveStatus.valueFor(value = video.isLive.toString(), isLive = false),
        containerId = video.contentId,
        referenceId = video.referenceId,
        seasonNumber = video.seasonNumber,
        showId = video.seriesId,
    )

    /**
     * Episodes get the full credit and rating fields plus their links: showId from seriesId,
     * seasonId, and their season and episode numbers. Live status is always derived with isLive
     * false.
     */
    internal fun toEpisode(video: MikaAssetsItem): Episode = Episode(
        id = video.contentId,
        title = video.name,
        description = video.description.trim().toString(),
        images = images(video),
        directors = video.directors.splitCsv(),
        country = video.origin,
        producers = emptyList(),
        provider = video.providerId,
        casts = video.actors.splitCsv(),
        genres = video.genre.splitCsv().map { Genre(name = it) },
        parentalRatings = parentalRatings(video),
        duration = video.duration,
        publishDateRaw = assetYearText(video),
        cuePoints = video.cuePoints,
        premiumContentType = video.toPremiumContentType(),
        externalUrl = video.externalUrl,
        isExternalSource = video.externalSource.isNotEmpty(),
        isFamilySafe = video.familySafe,
        requiredConsentCode = video.requiredConsentCode,
        externalId = video.externalId,
        reverseOrder = video.reverseOrder,
        liveStatus = LiveStatus.valueFor(value = video.isLive.toString(), isLive = false),
        containerId = video.contentId,
        hlsStreamingDetails = video.hlsStreamingDetails,
        mpegStreamingDetails = video.mpegStreamingDetails,
        drmDisabled = video.drmDisabled,
        referenceId = video.referenceId,
        showId = video.seriesId,
        seasonNumber = video.seasonNumber,
        seasonId = video.seasonId,
        episodeNumber = video.episodeNumber,
    )

    /**
     * Order is preserved, and each input item produces exactly one output element. The type is
     * lowercased with Locale.ROOT so matching does not depend on the device locale, and an
     * unrecognized or empty type falls through to toMovie. The live branch builds a Movie inline
     * with isLive forced true for both fields. toMovie compares the raw type case-sensitively, so
     * for a type such as LIVE it would set false.
     */
    internal fun toContentList(videos: List<MikaAssetsItem>): ArrayList<Any> =
        videos.map { video ->
            when (video.assetTypeInternal.lowercase(Locale.ROOT)) {
                "season" -> toSeason(video)
                "episode" -> toEpisode(video)
                "trailer" -> toTrailer(video)
                "container" -> toShow(video)
                "live" -> Movie(
                    id = video.contentId,
                    title = video.name,
                    description = video.description.trim().toString(),
                    images = images(video),
                    directors = video.directors.splitCsv(),
                    country = video.origin,
                    producers = emptyList(),
                    provider = video.providerId,
                    casts = video.actors.splitCsv(),
                    genres = video.genre.splitCsv().map { Genre(name = it) },
                    parentalRatings = parentalRatings(video),
                    duration = video.duration,
                    publishDateRaw = assetYearText(video),
                    cuePoints = video.cuePoints,
                    requiredConsentCode = video.requiredConsentCode,
                    premiumContentType = video.toPremiumContentType(),
                    externalId = video.externalId,
                    isLive = true,
                    liveStatus = LiveStatus.valueFor(
                        value = video.isLive.toString(),
                        isLive = true,
                    ),
                    hlsStreamingDetails = video.hlsStreamingDetails,
                    mpegStreamingDetails = video.mpegStreamingDetails,
                    isExternalSource = video.externalSource.isNotEmpty(),
                    isFamilySafe = video.familySafe,
                    reverseOrder = video.reverseOrder,
                    externalUrl = video.externalUrl,
                    drmDisabled = video.drmDisabled,
                    containerId = video.contentId,
                    referenceId = video.referenceId,
                    trailer = video.trailerId,
                    isComingSoonContent = video.comingSoon,
                )
                else -> toMovie(video)
            }
        } as ArrayList<Any>
}
