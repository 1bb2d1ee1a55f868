package ads.ima

import ads2.AdSurvey
import ads2.Advertiser
import ads2.AdSystem
import ads2.Creative
import ads2.MediaFileDeliveryType
import ads2.UniversalAdId2
import app.advertising.AdItem2
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.google.ads.interactivemedia.v3.api.Ad
import ad.DefaultLinearAd
import ad.DefaultOverlayAd
import errors.ErrorCategory2

/**
 * Factory for creating IMA ad objects from SDK ad objects.
 *
 * Responsibilities:
 * - Convert IMA SDK [Ad] objects to internal [AdItem2] representation
 * - Handle null/missing config
 */
internal object ImaAdFactory {
    /**
     * Creates common metadata for an ad.
     *
     * @param ad The IMA SDK [Ad].
     * @param config The source configuration (may be null).
     * @return [DefaultImaAdData] containing all common metadata.
     */
    fun createAdMetadata(ad: Ad, config: SourceConfig?): DefaultImaAdData {
        // Only the first universal ad id is exposed singly; the full list is kept alongside, and
        // an empty list gives a null single id.
        return DefaultImaAdData(
            adTitle = ad.title,
            adSystem = AdSystem(ad.adSystem, null),
            wrapperAdIds = ad.adWrapperIds,
            wrapperAdSystems = ad.adWrapperSystems.map { AdSystem(it, null) },
            wrapperCreativeIds = ad.adWrapperCreativeIds.toList(),
            adDescription = ad.description,
            advertiser = Advertiser(ad.advertiserName, null),
            creative = Creative(
                creativeId = ad.creativeId,
                creativeAdId = ad.creativeAdId,
                universalAdId = ad.universalAdIds.firstOrNull()
                    ?.let { UniversalAdId2(it.adIdRegistry, it.adIdValue) },
                universalAdIds = ad.universalAdIds
                    .map { UniversalAdId2(it.adIdRegistry, it.adIdValue) },
            ),
            delivery = when {
                // A progressive source is checked before the generic non-null case, so any other
                // source type maps to streaming.
                config?.type == SourceType.Progressive -> MediaFileDeliveryType.Progressive
                // With no config the delivery type stays null rather than being guessed.
                config != null -> MediaFileDeliveryType.Streaming
                else -> null // Fallback if no config
            },
            survey = AdSurvey(ad.surveyUrl, null),
            mimeType = ad.contentType,
            bitrate = ad.vastMediaBitrate,
            dealId = ad.dealId,
            traffickingParameters = ad.traffickingParameters,
        )
    }

    /**
     * Extracts the clickThroughUrl from an [Ad] instance using reflection.
     *
     * Any failure is reported as [ErrorCategory2.AdvertisingGeneral] and the
     * extracted value is omitted rather than propagated as a crash.
     */
    private fun extractClickThroughUrl(ad: Ad, onError: (ErrorCategory2, String) -> Unit): String? {
        // The field is read by reflection because the click-through URL is not taken from the Ad
        // API here; a missing field, access failure or null value all land in the catch block.
        return try {
            val field = ad.javaClass.getDeclaredField("clickThroughUrl")
            field.isAccessible = true
            // The non-null cast makes a null field value throw, so it is reported through onError
            // like any other failure.
            field.get(ad) as String
        } catch (e: Exception) {
            onError(
                ErrorCategory2.AdvertisingGeneral,
                "Couldn't extract `clickThroughUrl` for IMA ad.",
            )
            // Returning null lets the ad still be built without a click-through URL.
            null
        }
    }

    /**
     * Creates an [AdItem2] from an IMA SDK [Ad] instance.
     *
     * @param ad The IMA SDK [Ad] instance to convert.
     * @param config The source configuration (may be null).
     * @return An [AdItem2] with all common metadata and type-specific fields.
     */
    fun createAd(ad: Ad, config: SourceConfig?, onError: (ErrorCategory2, String) -> Unit): AdItem2 {
        // Linear ads become DefaultLinearAd and every other ad becomes DefaultOverlayAd, so there
        // is no third ad shape.
        return if (ad.isLinear) {
            createLinearAd(ad, config, onError)
        } else {
            createNonLinearAd(ad, config, onError)
        }
    }

    /**
     * Creates a [DefaultLinearAd] from an IMA SDK [Ad] instance.
     * Maps IMA ad properties to player-internal [DefaultLinearAd] with base ad properties.
     *
     * @param ad The IMA SDK [Ad] instance to convert.
     * @param config The source configuration (may be null).
     * @return A [DefaultLinearAd] with all common and linear-specific properties.
     */
    private fun createLinearAd(ad: Ad, config: SourceConfig?, onError: (ErrorCategory2, String) -> Unit): DefaultLinearAd {
        // A skip offset of -1.0 is treated as "not skippable" and becomes null; any other value,
        // including 0.0, is kept.
        val skipOffset = ad.skipTimeOffset.takeIf { it != -1.0 }

        return DefaultLinearAd(
            width = ad.vastMediaWidth,
            height = ad.vastMediaHeight,
            duration = ad.duration,
            id = ad.adId,
            skipOffset = skipOffset?.let { ad.skipTimeOffset },
            mediaFileUrl = config?.url,
            clickThroughUrl = extractClickThroughUrl(ad, onError),
            metadata = createAdMetadata(ad, config),
        )
    }

    /**
     * Creates a [DefaultOverlayAd] from an IMA SDK [Ad] instance.
     * Maps IMA ad properties to player-internal [DefaultOverlayAd] with base ad properties.
     *
     * @param ad The IMA SDK [Ad] instance to convert.
     * @param config The source configuration (may be null).
     * @return A [DefaultOverlayAd] with all common and non-linear-specific properties.
     */
    private fun createNonLinearAd(ad: Ad, config: SourceConfig?, onError: (ErrorCategory2, String) -> Unit): DefaultOverlayAd {
        // Overlay ads take width and height from the ad itself rather than the VAST media
        // dimensions used for linear ads.
        return DefaultOverlayAd(
            width = ad.width,
            height = ad.height,
            id = ad.adId,
            mediaFileUrl = config?.url,
            clickThroughUrl = extractClickThroughUrl(ad, onError),
            metadata = createAdMetadata(ad, config),
        )
    }
}
