/*
 * Converts the CastWaitingForDevice event to and from a structure with one required element,
 * castPayload. The payload has no serializer of its own here. Both directions build a
 * ContextualSerializer for CastPayload, which looks one up in the encoder's or decoder's
 * SerializersModule. That module must therefore register CastPayload, or encoding and decoding
 * fail.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.event.data.CastPayload
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Suppress("NestedBlockDepth")
internal object CastWaitingForDeviceSerializer : KSerializer<player.events.CastWaitingForDevice> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.CastWaitingForDevice",
        null,
        1,
    ).apply {
        addElement("castPayload", false)
    }

    override fun deserialize(decoder: Decoder): player.events.CastWaitingForDevice {
        var castPayload: CastPayload? = null
        var seen = 0

        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)

        decodeLoop@ while (true) {
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@decodeLoop
                0 -> {
                    // There is no fallback serializer, so a module without a CastPayload
                    // registration makes decoding throw SerializationException.
                    val castPayloadSerializer = ContextualSerializer(
                        CastPayload::class,
                        null,
                        arrayOf(),
                    )
                    // The earlier castPayload is passed in as the previous value, so a repeated
                    // key replaces it or merges into it, depending on the resolved serializer.
                    castPayload = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        0,
                        castPayloadSerializer,
                        castPayload
                    )
                    seen = 1
                }
                else -> throw UnknownFieldException(elementIndex)
            }
        }

        compositeDecoder.endStructure(descriptor)

        // the castPayload element is required
        if (seen != 1) {
            // A missing castPayload, for example in an empty object, raises MissingFieldException
            // listing that element.
            throwMissingFieldException(seen, 1, descriptor)
        }

        // The !! relies on element 0 having been decoded, which seen equal to 1 guarantees.
        return player.events.CastWaitingForDevice(castPayload!!)
    }

    override fun serialize(encoder: Encoder, value: player.events.CastWaitingForDevice) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)

        // Rebuilt on each call, as in deserialize, and the same module lookup happens on write.
        val castPayloadSerializer = ContextualSerializer(
            CastPayload::class,
            null,
            arrayOf(),
        )
        compositeEncoder.encodeSerializableElement(
            descriptor,
            0,
            castPayloadSerializer,
            value.castPayload
        )

        compositeEncoder.endStructure(descriptor)
    }
}
