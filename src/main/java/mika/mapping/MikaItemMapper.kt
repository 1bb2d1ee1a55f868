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
 * Turns MikaAssetsItem records into domain content objects. All image URLs are built from the
 * resizer URL in the current startup config.
 */
internal class MikaItemMapper(
    private val configHolder: AppStartupRepository,
) {
    /**
     * This reads the config value on every call, so images built after a config update use the new
     * URL.
     */
    private fun imageResizerUrl(): String =
        configHolder.mikaConfig.value.services.imageResizerServiceUrl

    /**
     * Each item always gets exactly three images: poster, backdrop and banner. This holds even
     * when an image path is empty. url keeps the literal "{transforms}/" placeholder in front of
     * the path. previewUrl has no placeholder.
     */
    private fun images(item: MikaAssetsItem): List<Image> = listOf(
        Image(
            type = Image.Type.Poster,
            scaleFactor = 0.6666667f,
            url = imageResizerUrl() + "{transforms}/" + item.imagePortrait,
            previewUrl = imageResizerUrl() + item.imagePortrait,
        ),
        Image(
            type = Image.Type.Backdrop,
            scaleFactor = 1.7777778f,
            url = imageResizerUrl() + "{transforms}/" + item.imageLandscape,
            previewUrl = imageResizerUrl() + item.imageLandscape,
        ),
        Image(
            type = Image.Type.Banner,
            scaleFactor = 1.0f,
            url = imageResizerUrl() + "{transforms}/" + item.imageBanner,
            previewUrl = imageResizerUrl() + item.imageBanner,
        ),
    )

    /**
     * accessRequired is true whenever externalSource is non-empty, even if no provider key matches
     * it.
     */
    internal fun toTrailer(video: MikaAssetsItem): Trailer = Trailer(
        id = video.contentId,
        title = video.name,
        description = video.description.trim().toString(),
        images = images(video),
        directors = video.directors.splitCsv(),
        origin = video.origin,
        updated = emptyList(),
        provider = video.providerId,
        actors = video.actors.splitCsv(),
        genres = video.genre.splitCsv().map { Genre(title = it) },
        parentalRatings = parentalRatings(video),
        duration = video.duration,
        premiereDateTime = assetYearText(video),
        familySafe = video.familySafe,
        reverseOrder = video.reverseOrder,
        externalUrl = video.externalUrl,
        accessRequired = video.externalSource.isNotEmpty(),
        cuePoints = video.cuePoints,
        requiredConsentCode = video.requiredConsentCode,
        premiumType = video.toPremiumContentType(),
        externalId = video.externalId,
        liveStatus = LiveStatus.valueFor(
            isLive = video.isLive.toString(),
            assetIsLive = video.assetTypeInternal == "live",
        ),
        streamHLS = video.hlsStreamingDetails,
        streamMP4 = video.mpegStreamingDetails,
        drmDisabled = video.drmDisabled,
        videoId = video.contentId,
        referenceId = video.referenceId,
        externalVideoId = video.trailerId,
    )

    /**
     * A blank or whitespace-only rating gives an empty list. Otherwise the list holds one trimmed
     * rating, so " PG-13 " becomes ["PG-13"].
     */
    private fun parentalRatings(item: MikaAssetsItem): List<ParentalRating> =
        item.ratingMpaa.takeIf { it.isBlank().not() }?.let {
            listOf(
                ParentalRating(title = it.trim().toString())
            )
        }.orEmpty()

    /**
     * A year of zero or below is shown as an empty string, so 0 becomes "" and 2019 becomes
     * "2019".
     */
    private fun assetYearText(item: MikaAssetsItem): String = item.assetYear.takeIf { it > 0 }?.toString().orEmpty()

    /**
     * Splits on commas, trims each part and drops empty parts, so "a, ,b," becomes ["a", "b"]. An
     * empty string gives an empty list.
     */
    private fun String.splitCsv(): List<String> =
        this.split(",").map { it.trim().toString() }.filter { it.isNotEmpty() }

    internal fun toMovie(video: MikaAssetsItem): Movie = Movie(
        id = video.contentId,
        title = video.name,
        description = video.description.trim().toString(),
        images = images(video),
        directors = video.directors.splitCsv(),
        origin = video.origin,
        updated = emptyList(),
        provider = video.providerId,
        actors = video.actors.splitCsv(),
        genres = video.genre.splitCsv().map { Genre(title = it) },
        parentalRatings = parentalRatings(video),
        duration = video.duration,
        premiereDateTime = assetYearText(video),
        cuePoints = video.cuePoints,
        reverseOrder = video.reverseOrder,
        familySafe = video.familySafe,
        externalUrl = video.externalUrl,
        requiredConsentCode = video.requiredConsentCode,
        premiumType = video.toPremiumContentType(),
        externalId = video.externalId,
        isLive = video.assetTypeInternal == "live",
        liveStatus = LiveStatus.valueFor(
            isLive = video.isLive.toString(),
            assetIsLive = video.assetTypeInternal == "live",
        ),
        hlsStreamingDetails = video.hlsStreamingDetails,
        mpegStreamingDetails = video.mpegStreamingDetails,
        accessRequired = video.externalSource.isNotEmpty(),
        drmDisabled = video.drmDisabled,
        videoId = video.contentId,
        referenceId = video.referenceId,
        trailerId = video.trailerId,
        comingSoon = video.comingSoon,
    )

    internal fun toShow(video: MikaAssetsItem): Show = Show(
        id = video.contentId,
        title = video.name,
        description = video.description.trim().toString(),
        images = images(video),
        directors = video.directors.splitCsv(),
        origin = video.origin,
        updated = emptyList(),
        provider = video.providerId,
        actors = video.actors.splitCsv(),
        genre = video.genre.splitCsv().map { Genre(title = it) },
        cuePoints = video.cuePoints,
        premiereDateTime = assetYearText(video),
        parentalRatings = parentalRatings(video),
        duration = video.duration,
        contentType = ShowSubType.getSubtype(assetType = video.assetTypeExternal),
        requiredConsentCode = video.requiredConsentCode,
        premiumType = video.toPremiumContentType(),
        externalId = video.externalId,
        trailerId = video.trailerId,
        comingSoon = video.comingSoon,
        familySafe = video.familySafe,
        external = video.externalUrl,
        accessRequired = video.externalSource.isNotEmpty(),
        reverseOrder = video.reverseOrder,
        liveStatus = LiveStatus.valueFor(isLive = video.isLive.toString(), assetIsLive = false),
        drmDisabled = video.drmDisabled,
        videoId = video.contentId,
        referenceId = video.referenceId,
    )

    internal fun toSeason(video: MikaAssetsItem): Season = Season(
        id = video.contentId,
        title = video.name,
        images = images(video),
        cuePoints = video.cuePoints,
        premiumType = video.toPremiumContentType(),
        external = video.externalUrl,
        accessRequired = video.externalSource.isNotEmpty(),
        familySafe = video.familySafe,
        requiredConsentCode = video.requiredConsentCode,
        reverseOrder = video.reverseOrder,
        liveStatus = LiveStatus.valueFor(isLive = video.isLive.toString(), assetIsLive = false),
        videoId = video.contentId,
        referenceId = video.referenceId,
        seasonNumber = video.seasonNumber,
        showId = video.seriesId,
    )

    /**
     * showPremiereDate is always 0 here, because this record carries no show premiere date.
     */
    internal fun toEpisode(video: MikaAssetsItem): Episode = Episode(
        id = video.contentId,
        title = video.name,
        description = video.description.trim().toString(),
        images = images(video),
        directors = video.directors.splitCsv(),
        origin = video.origin,
        updated = emptyList(),
        provider = video.providerId,
        actors = video.actors.splitCsv(),
        genre = video.genre.splitCsv().map { Genre(title = it) },
        parentalRatings = parentalRatings(video),
        duration = video.duration,
        premiereDateTime = assetYearText(video),
        cuePoints = video.cuePoints,
        premiumType = video.toPremiumContentType(),
        externalUrl = video.externalUrl,
        accessRequired = video.externalSource.isNotEmpty(),
        familySafe = video.familySafe,
        requiredConsentCode = video.requiredConsentCode,
        externalId = video.externalId,
        reverseOrder = video.reverseOrder,
        liveStatus = LiveStatus.valueFor(isLive = video.isLive.toString(), assetIsLive = false),
        videoId = video.contentId,
        hlsStreamingDetails = video.hlsStreamingDetails,
        mpegStreamingDetails = video.mpegStreamingDetails,
        drmDisabled = video.drmDisabled,
        referenceId = video.referenceId,
        showId = video.seriesId,
        seasonNumber = video.seasonNumber,
        seasonId = video.seasonId,
        episodeNumber = video.episodeNumber,
        showPremiereDate = 0,
    )

    /**
     * The type is matched after lowercasing with Locale.ROOT, so "Episode" and "EPISODE" both map
     * to an episode. Locale.ROOT stops locale-specific case rules from changing the keys. Any
     * unknown type falls through to toMovie.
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
                    origin = video.origin,
                    updated = emptyList(),
                    provider = video.providerId,
                    actors = video.actors.splitCsv(),
                    genres = video.genre.splitCsv().map { Genre(title = it) },
                    parentalRatings = parentalRatings(video),
                    duration = video.duration,
                    premiereDateTime = assetYearText(video),
                    cuePoints = video.cuePoints,
                    requiredConsentCode = video.requiredConsentCode,
                    premiumType = video.toPremiumContentType(),
                    externalId = video.externalId,
                    isLive = true,
                    liveStatus = LiveStatus.valueFor(
                        isLive = video.isLive.toString(),
                        assetIsLive = video.assetTypeInternal == "live",
                    ),
                    hlsStreamingDetails = video.hlsStreamingDetails,
                    mpegStreamingDetails = video.mpegStreamingDetails,
                    accessRequired = video.externalSource.isNotEmpty(),
                    familySafe = video.familySafe,
                    reverseOrder = video.reverseOrder,
                    externalUrl = video.externalUrl,
                    drmDisabled = video.drmDisabled,
                    videoId = video.contentId,
                    referenceId = video.referenceId,
                    trailerId = video.trailerId,
                    comingSoon = video.comingSoon,
                )
                else -> toMovie(video)
            }
        } as ArrayList<Any>
}
