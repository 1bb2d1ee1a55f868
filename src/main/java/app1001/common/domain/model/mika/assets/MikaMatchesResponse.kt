/*
 * Holds a decoded matches payload: the JSON key "data" maps to matchItems, and missing fields fall
 * back to their defaults.
 */
package app1001.common.domain.model.mika.assets

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MikaMatchesResponse(
    @SerialName("data")
    val matchItems: List<MatchItem> = emptyList(),
    val meta : Meta = Meta()
)
