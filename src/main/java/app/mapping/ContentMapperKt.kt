/*
 * Maps a search or recommendation result to a domain Movie or Show, or to null when its type
 * labels are not recognised. toMediaAsset resolves each field from a preferred source with a
 * fallback. It uses the internal type only as a gate and lets the exact external type pick the
 * asset kind, taking pictures from buildImages. The ContentMapperKt class only forwards to it.
 */
package app.mapping

import app.search.result.ContentResult
import app1001.common.domain.model.Image
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Show
import app1001.common.domain.model.ShowSubType
import app1001.common.domain.model.subscription.PremiumContentType
import timber.log.Timber

fun ContentResult.toMediaAsset(cloudinaryUrl: String): MediaAsset? {
    // assetTypeInternal wins over contentType. If both are null, every equals check below is
    // false, so the result is null with an "Unknown content type: null" log.
    val type = assetTypeInternal ?: contentType
    val assetTypeExternal = assetTypeExternal ?: contentTypeExternal
    // requiredPackage wins over packageCode, and a result with neither is passed to
    // PremiumContentType.valueFor as 0.
    val packageCode = requiredPackage ?: packageCode ?: 0
    val name = name ?: title

    return when {
        // This gate ignores case, but the inner match on the external type does not: type "MOVIE"
        // with external "movie" passes here and still returns null. The kind comes only from the
        // external type, so type "movie" with external "Series" yields a Show.
        type.equals("movie", true) ||
        type.equals("container", true) ||
        type.equals("Serie", true) ||
        type.equals("Series", true) -> {
            when (assetTypeExternal) {
                "Movie" -> {
                    val images = buildImages(cloudinaryUrl)
                    val credit = requiredConsentCode ?: ""
                    val premiumContentType2 = PremiumContentType.valueFor(packageCode, false, false, false, false, false, false, "")
                    Movie(
                        id = contentId,
                        title = name,
                        images = images,
                        premiumContentType = premiumContentType2,
                        isFamilySafe = isFamilySafe,
                        requiredConsentCode = credit,
                    )
                }
                "Series", "TV Show", "Serie" -> {
                    val images = buildImages(cloudinaryUrl)
                    // Only the exact "TV Show" label gives TV_SHOW; "Series" and "Serie" both give
                    // SERIES.
                    val subType = if(assetTypeExternal == "TV Show") ShowSubType.TV_SHOW else ShowSubType.SERIES
                    val credit = requiredConsentCode ?: ""
                    val premiumContentType2 = PremiumContentType.valueFor(packageCode, false, false, false, false, false, false, "")
                    Show(
                        id = contentId,
                        title = name,
                        images = images,
                        premiumContentType = premiumContentType2,
                        isFamilySafe = isFamilySafe,
                        requiredConsentCode = credit,
                        subtype = subType,
                    )
                }
                else -> {
                    Timber.d("Unknown content type external: $assetTypeExternal")
                    null
                }
            }
        }
        else -> {
            Timber.d("Unknown content type: $type")
            null
        }
    }
}

/**
 * Always adds three images, Banner, Backdrop and Poster in that order, and a null file name gives
 * empty strings for both links. Base "res/" and file "a.jpg" give templateUrl
 * "res/{transforms}/a.jpg" and url "res/a.jpg", since url joins the two with no separator.
 */
fun ContentResult.buildImages(cloudinaryUrl: String): List<Image> = buildList {
    val bannerUrl =
        imageBanner?.let { "${cloudinaryUrl}{transforms}/$it" } ?: ""
    val bannerSignature = imageBanner?.let { "$cloudinaryUrl$it" } ?: ""
    val banner = Image(
        type = Image.Type.Banner,
        templateUrl = bannerUrl,
        url = bannerSignature
    )
    add(banner)

    val backdropUrl =
        imageLandscape?.let { "${cloudinaryUrl}{transforms}/$it" } ?: ""
    val backdropSignature = imageLandscape?.let { "$cloudinaryUrl$it" } ?: ""
    val backdrop = Image(
        type = Image.Type.Backdrop,
        templateUrl = backdropUrl,
        url = backdropSignature
    )
    add(backdrop)

    val posterUrl =
        imagePortrait?.let { "${cloudinaryUrl}{transforms}/$it" } ?: ""
    val posterSignature = imagePortrait?.let { "$cloudinaryUrl$it" } ?: ""
    val poster = Image(
        type = Image.Type.Poster,
        templateUrl = posterUrl,
        url = posterSignature
    )
    add(poster)
}

/** The graph's mapper of search and recommendation results to domain assets (MikaRepository.mediaAssetMapper). */
class ContentMapperKt {
    fun toMediaAsset(result: ContentResult, resizerUrl: String) = result.toMediaAsset(resizerUrl)
}
