/*
 * Encodes DateRangeMetadata by copying its fields into a DateRangeMetadataSurrogate and writing
 * that with the surrogate's own serializer. Its descriptor is the surrogate's descriptor, so the
 * declared shape matches what serialize actually writes.
 */
package player.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import metadata.daterange.DateRangeMetadata

internal object DateRangeMetadataSerializer : KSerializer<DateRangeMetadata> {
    /**
     * Reusing the surrogate's descriptor keeps the serial name and elements consistent with the
     * encoded output.
     */
    override val descriptor = DateRangeMetadataSurrogate.serializer().descriptor
    override fun deserialize(decoder: Decoder): DateRangeMetadata {
        throw NotImplementedError("Deserializing DateRangeMetadata not implemented")
    }

    override fun serialize(encoder: Encoder, value: DateRangeMetadata) {
        // Copies the fields one to one into the surrogate, which adds the fixed type.
        val surrogate = DateRangeMetadataSurrogate(
            id = value.id,
            classLabel = value.classLabel,
            duration = value.duration,
            startDate = value.startDate,
            plannedDuration = value.plannedDuration,
            endOnNext = value.endOnNext,
            clientAttributes = value.clientAttributes,
        )

        // The surrogate's generated serializer writes the structure, so this object only has to
        // map fields.
        encoder.encodeSerializableValue(DateRangeMetadataSurrogate.serializer(), surrogate)
    }
}
