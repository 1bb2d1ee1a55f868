/*
 * Decodes items from the "data" key plus meta; both default when missing.
 */
package app1001.common.domain.model.mika.assets

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MikaAssetsResponse(
    @SerialName("data")
    val mikaAssetsItem: List<MikaAssetsItem> = emptyList(),
    val meta: Meta = Meta()
)
