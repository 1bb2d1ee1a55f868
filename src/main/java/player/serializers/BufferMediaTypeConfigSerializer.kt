/*
 * Converts a BufferMediaTypeConfig to and from a structure with one optional element,
 * forwardDuration, without relying on a plugin-generated serializer. The hand-built descriptor
 * declares the element, and deserialize and serialize both address it by index 0. A missing value
 * decodes as 50.0, and serialize omits a value of 50.0 unless the format asks for defaults, so the
 * pair round-trips.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.buffer.BufferMediaTypeConfig
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object BufferMediaTypeConfigSerializer : KSerializer<BufferMediaTypeConfig> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.buffer.BufferMediaTypeConfig",
        null,
        1,
    ).apply {
        // Marking the element optional lets formats accept input that lacks it. The fallback in
        // deserialize then supplies the value.
        addElement("forwardDuration", true)
    }

    override fun deserialize(decoder: Decoder): BufferMediaTypeConfig {
        return decoder.decodeStructure(descriptor) {
            var forwardDuration: Double? = null

            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    // Any index other than 0 or DECODE_DONE is rejected with UnknownFieldException
                    // rather than being skipped.
                    0 -> forwardDuration = decodeDoubleElement(descriptor, 0)
                    else -> throw UnknownFieldException(index)
                }
            }

            BufferMediaTypeConfig(
                forwardDuration ?: 50.0,
            )
        }
    }

    override fun serialize(encoder: Encoder, value: BufferMediaTypeConfig) {
        encoder.encodeStructure(descriptor) {
            // Example: with defaults off, a forwardDuration of 50.0 writes an empty structure and
            // 30.0 writes the element. Decoding either result gives back the same value.
            if (shouldEncodeElementDefault(descriptor, 0) || value.forwardDuration != 50.0)
                encodeDoubleElement(descriptor, 0, value.forwardDuration)
        }
    }
}
