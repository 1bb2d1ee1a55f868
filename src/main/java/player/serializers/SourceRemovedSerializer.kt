// Uses serialization internals that plugin-generated serializers normally reach.
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import player.events.SourceRemoved
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import com.bitmovin.player.api.source.Source as SourceMetadata

/**
 * Serializes SourceRemoved as two required elements. The source goes through a contextual Source
 * serializer that falls back to polymorphic Source handling when the module has none; the index is
 * written as an int.
 */
internal object SourceRemovedSerializer : KSerializer<SourceRemoved> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.SourceRemoved", null, 2).apply {
        addElement("source", false)
        addElement("index", false)
    }

    override fun deserialize(decoder: Decoder): SourceRemoved {
        var flags = 0
        var source: SourceMetadata? = null
        // index is nullable only as a placeholder; the mask, not a null test, decides whether it
        // arrived.
        var index: Int? = null
        var endStructure = true
        val dec = decoder.beginStructure(descriptor)
        while (endStructure) {
            when (val i = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> endStructure = false
                0 -> {
                    // The current source is passed as the previous value; a repeated source
                    // element replaces it.
                    source = dec.decodeSerializableElement(descriptor, i, ContextualSerializer(SourceMetadata::class, PolymorphicSerializer(SourceMetadata::class, emptyArray()), emptyArray()), source)
                    flags = flags or 1
                }
                1 -> {
                    index = dec.decodeIntElement(descriptor, i)
                    flags = flags or 2
                }
                else -> throw UnknownFieldException(i)
            }
        }
        dec.endStructure(descriptor)
        // 3 demands both bits; a payload with source but no index, giving flags 1, throws here
        // with the missing element named from the descriptor.
        if (3 != (flags and 3)) throwMissingFieldException(flags, 3, descriptor)
        // Both !! are reached only after the mask check, so neither can throw.
        return SourceRemoved(source!!, index!!)
    }

    override fun serialize(encoder: Encoder, value: SourceRemoved) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Built identically to the decode side, so both directions resolve the same Source
        // serializer.
        val serial0 = ContextualSerializer(SourceMetadata::class, PolymorphicSerializer(SourceMetadata::class, emptyArray()), emptyArray())
        compositeEncoder.encodeSerializableElement(descriptor, 0, serial0, value.source)
        // index is always written, since it is required.
        compositeEncoder.encodeIntElement(descriptor, 1, value.index)
        compositeEncoder.endStructure(descriptor)
    }
}
