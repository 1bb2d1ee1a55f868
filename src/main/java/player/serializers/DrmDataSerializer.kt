/*
 * Converts DrmData to a structure of its raw data bytes and its DrmType, and back. The type goes
 * through an enum serializer built from DrmType.values() under a fixed serial name. That
 * serializer is created afresh in the descriptor, in serialize and in deserialize, and all three
 * must use the same name and the same list of constants so that encoded values match the
 * descriptor. Decoding requires both keys and rejects any other element index.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import app.drm.model.DrmData
import app.drm.model.DrmType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.createSimpleEnumSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for [DrmData].
 */
internal object DrmDataSerializer : KSerializer<DrmData> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.drm.DrmData") {
        // ByteArray uses the built-in primitive array serializer, which in JSON becomes a list of
        // numbers, one for each byte.
        element<ByteArray>("data", isOptional = false)
        element(
            "type",
            createSimpleEnumSerializer("com.bitmovin.player.api.drm.DrmData.Type", DrmType.values()).descriptor,
            isOptional = false
        )
    }

    override fun serialize(encoder: Encoder, value: DrmData) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, ByteArraySerializer(), value.data)
            // The enum serializer writes a constant by its position in DrmType.values(), which the
            // format turns into a name or an ordinal, so renaming or reordering DrmType constants
            // can change what is written and what can be read back.
            encodeSerializableElement(
                descriptor, 1, createSimpleEnumSerializer("com.bitmovin.player.api.drm.DrmData.Type", DrmType.values()), value.type
            )
        }
    }

    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): DrmData {
        return decoder.decodeStructure(descriptor) {
            var data: ByteArray? = null
            var type: DrmType? = null
            var seenMask = 0

            var complete = false
            while (!complete) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> complete = true
                    0 -> {
                        data = decodeSerializableElement(descriptor, 0, ByteArraySerializer(), data)
                        seenMask = seenMask or 0b01
                    }
                    1 -> {
                        type = decodeSerializableElement(
                            descriptor, 1, createSimpleEnumSerializer("com.bitmovin.player.api.drm.DrmData.Type", DrmType.values()), type
                        )
                        seenMask = seenMask or 0b10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            // If only data arrived, seenMask is 0b01; 0b01 and 0b11 gives 0b01, so the exception
            // names type as missing.
            if (seenMask and 0b11 != 0b11) {
                throwMissingFieldException(seenMask, 0b11, descriptor)
            }

            // Both assertions follow from the mask check: each set bit means its non-null
            // serializer ran and returned a value.
            DrmData(data = data!!, type = type!!)
        }
    }
}
