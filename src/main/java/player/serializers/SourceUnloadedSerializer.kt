/*
 * Converts the source-unloaded event to and from an empty structure. The descriptor has zero
 * elements, and encoding opens and closes a structure with nothing inside. Decoding accepts only a
 * structure with no elements and then builds a fresh event.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import com.bitmovin.player.api.event.SourceEvent.Unloaded as SourceUnloaded
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException

internal object SourceUnloadedSerializer : KSerializer<SourceUnloaded> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.Unloaded", null, 0)
    override fun deserialize(decoder: Decoder): SourceUnloaded {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        val elementIndex = compositeDecoder.decodeElementIndex(descriptor)
        // With no elements declared, any index the decoder returns other than DECODE_DONE throws
        // UnknownFieldException.
        if (CompositeDecoder.DECODE_DONE != elementIndex) {
            throw UnknownFieldException(elementIndex)
        }
        compositeDecoder.endStructure(descriptor)
        // The event carries no data, so a new instance is built.
        return SourceUnloaded()
    }

    override fun serialize(encoder: Encoder, value: SourceUnloaded) {
        val descriptor = descriptor
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }

}
