package player.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import metadata.DateRangeMetadata

/**
 * Encode only; the wire shape is the surrogate's, so the descriptor is taken from the surrogate
 * serializer.
 */
object DateRangeMetadataSerializer : KSerializer<DateRangeMetadata> {
    override val descriptor = DateRangeMetadataSurrogate.serializer().descriptor
    override fun deserialize(decoder: Decoder): DateRangeMetadata {
        // Any attempt to decode fails, so this serializer is only fit for output.
        throw NotImplementedError("Deserializing DateRangeMetadata not implemented")
    }

    override fun serialize(encoder: Encoder, value: DateRangeMetadata) {
        // Renames fields on the way out, for example startDate becomes startTimestamp and
        // clientAttributes becomes userData.
        val surrogate = DateRangeMetadataSurrogate(
            id = value.id,
            classId = value.classId,
            duration = value.duration,
            startTimestamp = value.startDate,
            endTimestamp = value.endDate,
            endOnNext = value.endOnNext,
            userData = value.clientAttributes,
        )

        encoder.encodeSerializableValue(DateRangeMetadataSurrogate.serializer(), surrogate)
    }
}
