/*
 * Serializable surrogate holding VAST ad fields that also implements SourceMetadata, so the same
 * object can be read through that interface. Each metadata property is a getter that returns one
 * stored ad field. bitrate, minBitrate and maxBitrate are overridden directly by constructor
 * properties. The shorter constructor fills the remaining fields with null.
 */
package player.serializers

import com.bitmovin.player.api.advertising.vast.AdPricing
import com.bitmovin.player.api.advertising.vast.AdSurvey
import com.bitmovin.player.api.advertising.vast.AdSystem
import com.bitmovin.player.api.advertising.vast.Advertiser
import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.MediaFileDeliveryType
import app.source.SourceMetadata
import kotlinx.serialization.Serializable

@Serializable
public data class AdDataSurrogate(
    val mimeType: String?,
    override val bitrate: Int?,
    override val minBitrate: Int?,
    override val maxBitrate: Int?,
    val dealId: String?,
    val traffickingParameters: String?,
    val adTitle: String?,
    val adSystem: AdSystem?,
    val wrapperAdIds: kotlin.Array<String?>?,
    val wrapperAdSystems: List<AdSystem?>?,
    val wrapperCreativeIds: List<String?>?,
    val adDescription: String?,
    val advertiser: Advertiser?,
    val apiFramework: String?,
    val creative: Creative?,
    val mediaFileId: String?,
    val delivery: MediaFileDeliveryType?,
    val codec: String?,
    val minSuggestedDuration: Double?,
    val pricing: AdPricing?,
    val survey: AdSurvey?,
) : SourceMetadata {

    /**
     * Leaves minBitrate, maxBitrate, apiFramework, mediaFileId, codec, minSuggestedDuration and
     * pricing null, so an instance built this way reports null for url, duration and sourceId.
     */
    public constructor(
        mimeType: String?,
        bitrate: Int?,
        dealId: String?,
        traffickingParameters: String?,
        adTitle: String?,
        adSystem: AdSystem?,
        wrapperAdIds: kotlin.Array<String?>?,
        wrapperAdSystems: List<AdSystem?>?,
        wrapperCreativeIds: List<String?>?,
        adDescription: String?,
        advertiser: Advertiser?,
        creative: Creative?,
        delivery: MediaFileDeliveryType?,
        survey: AdSurvey?
    ) : this(
        mimeType,
        bitrate,
        null,
        null,
        dealId,
        traffickingParameters,
        adTitle,
        adSystem,
        wrapperAdIds,
        wrapperAdSystems,
        wrapperCreativeIds,
        adDescription,
        advertiser,
        null,
        creative,
        null,
        delivery,
        null,
        null,
        null,
        survey
    )

    /**
     * Each getter below reads its ad field on every access and caches nothing, so the metadata
     * view always matches the data class properties; for example, audioInfo is whatever survey was
     * passed in.
     */
    override val audioInfo: AdSurvey?
        get() = this.survey

    override val duration: Double?
        get() = this.minSuggestedDuration

    override val tags: kotlin.Array<String?>?
        get() = this.wrapperAdIds

    override val encoding: AdSystem?
        get() = this.adSystem

    /**
     * title comes from dealId, not adTitle; adTitle is exposed as label further down.
     */
    override val title: String?
        get() = this.dealId

    override val quality: Advertiser?
        get() = this.advertiser

    override val url: String?
        get() = this.codec

    override val adMimeType: String?
        get() = this.mimeType

    override val label: String?
        get() = this.adTitle

    override val description: String?
        get() = this.adDescription

    override val status: Creative?
        get() = this.creative

    override val sourceId: String?
        get() = this.apiFramework
}
