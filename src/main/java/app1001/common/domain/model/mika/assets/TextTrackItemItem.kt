/*
 * Holds one text track of an asset as a serializable record, with its ids, language, kind, MIME
 * type and Source list.
 */
package app1001.common.domain.model.mika.assets

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to empty strings, false or
 * an empty list.
 */
@Serializable
data class TextTrackItemItem(
    @SerialName("account_id")
    val accountId: String = "",
    @SerialName("asset_id")
    val assetId: String = "",
    val default: Boolean = false,
    val id: String = "",
    @SerialName("in_band_metadata_track_dispatch_type")
    val inBandMetadataTrackDispatchType: String = "",
    val kind: String = "",
    val label: String = "",
    @SerialName("mime_type")
    val mimeType: String = "",
    val sources: List<Source> = listOf(),
    val src: String = "",
    val srclang: String = "",
    val status: String = ""
)
