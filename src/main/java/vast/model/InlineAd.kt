/*
 * Immutable records for an InLine ad tree: InlineAd is an Ad through its sequence and holds
 * impressions and creatives. A creative may carry a Linear, and the Linear's media files are the
 * renditions a player picks from by delivery, MIME type, size and bitrate.
 */
package vast.model

/** An InLine ad: the ad itself rather than a pointer to another VAST document. */
data class InlineAd(
    val id: String?,
    val conditionalAd: Boolean?,
    override val sequence: Int?,
    val adSystem: AdSystem,
    val errors: List<String>,
    val pricing: Pricing?,
    val impressions: List<Impression>,
    val creatives: List<InlineCreative>,
    val adTitle: String,
    val description: String?,
    val adType: AdType?,
    val viewableImpression: ViewableImpression?,
    val adVerifications: List<AdVerification>,
    val adServingId: String?,
    val advertiser: Advertiser?,
    val expires: Int?,
    val adParameters: AdParameters?,
) : Ad

data class Impression(val url: String, val id: String?)

/**
 * companionAds reuses the WrapperCompanion type; linear is null for a creative that has no linear
 * part.
 */
data class InlineCreative(
    val id: String?,
    val adId: String?,
    val sequence: Int?,
    val linear: Linear?,
    val universalAdId: List<UniversalAdId>,
    val companionAds: List<WrapperCompanion>,
)

/** A Linear creative; duration and skip offset in seconds. */
data class Linear(
    val duration: Double,
    val mediaFiles: List<MediaFile>,
    val closedCaptionFiles: List<ClosedCaptionFile>,
    val trackingEvents: List<Tracking>,
    val skipOffset: Double?,
    val videoClicks: VideoClicks?,
)

/**
 * Width, height, URL, delivery and MIME type are required, while bitrate and every later attribute
 * are nullable for files that omit them.
 */
data class MediaFile(
    val url: String,
    val delivery: DeliveryType,
    val mimeType: String,
    val width: Int,
    val height: Int,
    val bitrate: Int?,
    val minBitrate: Int?,
    val maxBitrate: Int?,
    val scalable: Boolean?,
    val maintainAspectRatio: Boolean?,
    val mediaType: String?,
    val codec: String?,
    val fileSize: Long?,
    val apiFramework: String?,
)

/**
 * value is the delivery attribute text that each constant stands for.
 */
enum class DeliveryType(val value: String) { Streaming("streaming"), Progressive("progressive") }
