/*
 * Converts the DRM-data-parsed event to and from a structure holding one required element, its
 * DrmData. The DrmData is handled by whatever serializer the format's serializers module supplies
 * for that class at runtime. Decoding fails with a missing-field error if the element never
 * appears.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import app.drm.model.DrmData
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException
import com.bitmovin.player.api.event.SourceEvent.DrmDataParsed as DrmDataParsedEvent

@OptIn(InternalSerializationApi::class)
internal object DrmDataParsedSerializer : KSerializer<DrmDataParsedEvent> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.DrmDataParsed"
    ) {
        // A contextual descriptor defers to the module's registration; if no serializer is
        // registered for DrmData, encoding and decoding this element throw.
        element("data", ContextualSerializer(DrmData::class).descriptor, isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: DrmDataParsedEvent) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, ContextualSerializer(DrmData::class), value.data)
        }
    }

    override fun deserialize(decoder: Decoder): DrmDataParsedEvent {
        var data: DrmData? = null
        // Bit 1 marks that the data element was read.
        var seen = 0
        decoder.decodeStructure(descriptor) {
            loop@ while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    0 -> {
                        data = decodeSerializableElement(descriptor, 0,
                            ContextualSerializer(DrmData::class), data)
                        seen = seen or 1
                    }
                    else -> {
                        throw UnknownFieldException(i)
                    }
                }
            }
        }
        // Checked before the !! below, so an absent element raises a missing-field error naming
        // data rather than a null-pointer failure.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        return DrmDataParsedEvent(
            data = data!!
        )
    }
}
