/*
 * Encodes Metadata by copying its entries into an ArrayList and writing them, together with its
 * startTime, as a MetadataSurrogate; decoding always throws a SerializationException.
 */
package player.serializers

import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.TimedMetadata
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for [Metadata].
 */
@Suppress("DEPRECATION")
internal object MetadataSerializer : KSerializer<Metadata> {
    override val descriptor: SerialDescriptor = MetadataSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Metadata) {
        val entries = value.entries
        val size = entries.size
        val valueCopy = ArrayList<TimedMetadata>(size)
        // The list is sized to the entry count up front. The non-null assertion after getOrNull
        // throws a NullPointerException if any entry read is null, so the surrogate list holds
        // only non-null TimedMetadata values.
        for (i in 0 until size) {
            valueCopy.add(entries.getOrNull(i)!!)
        }

        encoder.encodeSerializableValue(
            MetadataSurrogate.serializer(),
            MetadataSurrogate(value.startTime, valueCopy),
        )
    }

    override fun deserialize(decoder: Decoder): Metadata {
        throw SerializationException("Deserializing Metadata not implemented")
    }
}
