/*
 * Surrogate of a GEOB frame's text fields and raw bytes; decoding needs the type key even though
 * it has a default.
 */
package player.serializers

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
internal data class GeobFrameSurrogate(
    val mimeType: String,
    val filename: String,
    val description: String,

    val data: ByteArray,

    val id: String,
    @Required
    val type: String = "ID3"
)
