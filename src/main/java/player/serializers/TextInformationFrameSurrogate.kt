/*
 * ID3 text information frame data, serialized through TextInformationFrameSurrogateSerializer; the
 * "ID3" default for type applies only to Kotlin callers.
 */
package player.serializers

import kotlinx.serialization.Serializable

@Serializable(with = TextInformationFrameSurrogateSerializer::class)
internal data class TextInformationFrameSurrogate(
    val description: String?,
    val value: String,
    val id: String,
    val type: String = "ID3",
) {
    companion object
}
