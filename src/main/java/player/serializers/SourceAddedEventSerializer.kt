/*
 * Converts the source-added event to a structure with two required elements: the source, resolved
 * through a contextual serializer, and its integer index. Decoding collects whichever elements
 * arrive into local variables, marks them in a two-bit mask, and builds the event only once both
 * are present. Encoding writes both elements unconditionally, so its own output always decodes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

@file:OptIn(InternalSerializationApi::class)

package player.serializers

import com.bitmovin.player.api.source.Source as MediaSource
import player.events.SourceAdded
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object SourceAddedEventSerializer : KSerializer<SourceAdded> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.SourceAdded", null, 2).apply {
            addElement("source", isOptional = false)
            addElement("index", isOptional = false)
        }

    override fun deserialize(decoder: Decoder): SourceAdded {
        val descriptor = this.descriptor

        val compositeDecoder = decoder.beginStructure(descriptor)

        var flags = 0
        // Null only until element 0 is decoded; the mask check below guarantees it is set before
        // use.
        var source: MediaSource? = null
        // 0 is a placeholder; bit 1 of flags tells whether a real index was read.
        var index = 0
        loop@ while (true) {
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> { break@loop }
                0 -> {
                    // The contextual lookup uses the serializers module's registration for the
                    // source type and falls back to polymorphic dispatch.
                    source = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        0,
                        ContextualSerializer(MediaSource::class, PolymorphicSerializer(MediaSource::class), arrayOf()),
                        source
                    )
                    flags = flags or 1
                }
                1 -> {
                    index = compositeDecoder.decodeIntElement(descriptor, 1)
                    flags = flags or 2
                }
                else -> {
                    // Named elementIndex so it does not shadow the decoded index variable above.
                    throw UnknownFieldException(elementIndex)
                }
            }
        }

        compositeDecoder.endStructure(descriptor)

        // Both source and index are required
        if ((flags and 3) != 3) {
            // Fails with a MissingFieldException before source!! could throw a bare
            // NullPointerException.
            throwMissingFieldException(flags, 3, descriptor)
        }
        return SourceAdded(source!!, index)
    }

    override fun serialize(encoder: Encoder, value: SourceAdded) {
        val descriptor = this.descriptor

        val compositeEncoder = encoder.beginStructure(descriptor)

        // This is the same contextual serializer used when decoding, so the written form matches
        // what deserialize reads.
        val serializer = ContextualSerializer(MediaSource::class, PolymorphicSerializer(MediaSource::class), arrayOf())
        compositeEncoder.encodeSerializableElement(descriptor, 0, serializer, value.source)
        // Neither element is optional, so no default check is made before writing.
        compositeEncoder.encodeIntElement(descriptor, 1, value.index)
        compositeEncoder.endStructure(descriptor)
    }
}
