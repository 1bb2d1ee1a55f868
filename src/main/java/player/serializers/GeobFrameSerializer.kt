/*
 * Serializes an ID3 GEOB frame by copying its MIME type, filename, description, data and frame id
 * into a GeobFrameSurrogate. That surrogate is then encoded with its generated serializer.
 * Deserializing throws NotImplementedError.
 */
package player.serializers

import id3.frame.GeobFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object GeobFrameSerializer : KSerializer<GeobFrame> {

    /**
     * Shares the surrogate's descriptor, so the declared schema matches the emitted structure.
     */
    override val descriptor: SerialDescriptor = GeobFrameSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): GeobFrame {
        throw NotImplementedError("Deserializing GeobFrame not implemented")
    }

    override fun serialize(encoder: Encoder, value: GeobFrame) {
        val surrogate = with(value) {
            GeobFrameSurrogate(
                mimeType = mimeType,
                filename = filename,
                description = description,
                data = data,
                id = frameId
            )
        }
        encoder.encodeSerializableValue(serializer = GeobFrameSurrogate.serializer(), value = surrogate)
    }
}
