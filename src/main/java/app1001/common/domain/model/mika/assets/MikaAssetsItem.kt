/*
 * Describes one media asset record decoded from JSON with kotlinx.serialization, covering
 * metadata, artwork, geo and access rules, cue points, text tracks and HLS and MPEG stream
 * details. Every property has a default, so the record can be built from a partial payload or with
 * no arguments. Each @SerialName matches its property name, so a property can be renamed without
 * changing the JSON key. Nested values come from the CuePoint, StreamDetails, MpegStreamDetails
 * and TextTrackItemItem types.
 */
package app1001.common.domain.model.mika.assets

import app1001.common.domain.model.CuePoint
import app1001.common.domain.model.MpegStreamDetails
import app1001.common.domain.model.StreamDetails
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When a key is absent from the JSON, decoding uses the default given here: an empty string, zero,
 * an empty list, or a default-constructed StreamDetails or MpegStreamDetails. drmDisabled is the
 * only Boolean that defaults to true, so a payload without it is treated as DRM-free. For example,
 * {"id":5,"name":"X"} gives id 5 and name X, with drmDisabled true and cuePoints empty. Timestamps
 * such as createdAt stay strings, and actors, directors, genre and tags each stay one unsplit
 * string.
 */
@Serializable
data class MikaAssetsItem(
    @SerialName("actors")
    val actors: String = "",
    @SerialName("assetTypeExternal")
    val assetTypeExternal: String = "",
    @SerialName("assetTypeInternal")
    val assetTypeInternal: String = "",
    @SerialName("assetYear")
    val assetYear: Int = 0,
    @SerialName("comingSoon")
    val comingSoon: Boolean = false,
    @SerialName("contentId")
    val contentId: String = "",
    @SerialName("createdAt")
    val createdAt: String = "",
    @SerialName("cuePoints")
    val cuePoints: List<CuePoint> = emptyList(),
    @SerialName("description")
    val description: String = "",
    @SerialName("directors")
    val directors: String = "",
    @SerialName("documentId")
    val documentId: String = "",
    @SerialName("drmDisabled")
    val drmDisabled: Boolean = true,
    @SerialName("duration")
    val duration: Long = 0,
    @SerialName("endTime")
    val endTime: Long = 0,
    @SerialName("episodeNumber")
    val episodeNumber: Int = 0,
    @SerialName("externalId")
    val externalId: String = "",
    @SerialName("externalSource")
    val externalSource: String = "",
    @SerialName("externalUrl")
    val externalUrl: String = "",
    @SerialName("familySafe")
    val familySafe: Boolean = false,
    @SerialName("genre")
    val genre: String = "",
    @SerialName("geoCountries")
    val geoCountries: List<String> = emptyList(),
    @SerialName("geoExcluded")
    val geoExcluded: Boolean = false,
    @SerialName("geoRestricted")
    val geoRestricted: Boolean = false,
    @SerialName("id")
    val id: Int = 0,
    @SerialName("imageBanner")
    val imageBanner: String = "",
    @SerialName("imageHeroWebBanner")
    val imageHeroWebBanner: String = "",
    @SerialName("imageLandscape")
    val imageLandscape: String = "",
    @SerialName("imagePortrait")
    val imagePortrait: String = "",
    @SerialName("isLive")
    val isLive: Boolean = false,
    @SerialName("locale")
    val locale: String = "",
    @SerialName("longDescription")
    val longDescription: String = "",
    @SerialName("hlsStreamingDetails")
    val hlsStreamingDetails: StreamDetails = StreamDetails(),
    @SerialName("mpegStreamingDetails")
    val mpegStreamingDetails: MpegStreamDetails = MpegStreamDetails(),
    @SerialName("name")
    val name: String = "",
    @SerialName("origin")
    val origin: String = "",
    @SerialName("providerId")
    val providerId: String = "",
    @SerialName("publishedAt")
    val publishedAt: String = "",
    @SerialName("ratingMpaa")
    val ratingMpaa: String = "",
    @SerialName("referenceId")
    val referenceId: String = "",
    @SerialName("requiredConsentCode")
    val requiredConsentCode: String = "",
    @SerialName("requiredPackage")
    val requiredPackage: Int = 0,
    @SerialName("reverseOrder")
    val reverseOrder: Boolean = false,
    @SerialName("seasonId")
    val seasonId: String = "",
    @SerialName("seasonNumber")
    val seasonNumber: Int = 0,
    @SerialName("seriesId")
    val seriesId: String = "",
    @SerialName("startTime")
    val startTime: Long = 0,
    @SerialName("state")
    val state: String = "",
    @SerialName("tags")
    val tags: String = "",
    @SerialName("textTrack")
    val textTrack: List<TextTrackItemItem> = emptyList(),
    @SerialName("trailerId")
    val trailerId: String = "",
    @SerialName("updatedAt")
    val updatedAt: String = "",
    @SerialName("internalName")
    val internalName: String = "",
)
