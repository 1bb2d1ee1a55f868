/*
 * Converts the ad-break-started event to and from a structure with one optional element, adBreak,
 * which holds an AdMediaFile or null. Decoding reads elements in whatever order the decoder
 * reports them, records each one seen in a bit mask, and uses null when adBreak is absent.
 * Encoding drops a null adBreak unless the format asks for defaults, so an omitted value decodes
 * back to the same null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

@file:OptIn(InternalSerializationApi::class)

package player.serializers

import app.advertising.AdMediaFile
import player.events.AdBreakStarted
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object AdBreakStartedEventSerializer : KSerializer<AdBreakStarted> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdBreakStarted", null, 1).apply {
            // Marked optional so a format may leave the key out; deserialize then falls back to
            // null instead of reporting a missing field.
            addElement("adBreak", isOptional = true)
        }

    override fun deserialize(decoder: Decoder): AdBreakStarted {
        val descriptor = this.descriptor

        val compositeDecoder = decoder.beginStructure(descriptor)

        var flags = 0
        var optional: AdMediaFile? = null
        loop@ while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> { break@loop }
                0 -> {
                    // The contextual serializer looks up AdMediaFile in the format's serializers
                    // module at run time and otherwise uses the polymorphic fallback; the previous
                    // value is passed so the decoder can merge or replace a repeated key.
                    optional = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        0,
                        ContextualSerializer(AdMediaFile::class, PolymorphicSerializer(AdMediaFile::class).nullable as KSerializer<AdMediaFile>, arrayOf()),
                        optional
                    )
                    flags = flags or 1
                }
                else -> {
                    // Any index but 0 belongs to no declared element.
                    throw UnknownFieldException(index)
                }
            }
        }

        compositeDecoder.endStructure(descriptor)

        // Bit 0 is set only when element 0 was decoded; for example, input with no adBreak key
        // leaves flags at 0 and yields null.
        val adBreak = if ((flags and 1) != 0) optional else null
        return AdBreakStarted(adBreak)
    }

    override fun serialize(encoder: Encoder, value: AdBreakStarted) {
        val descriptor = this.descriptor

        val compositeEncoder = encoder.beginStructure(descriptor)

        val adBreak =  value.adBreak
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || adBreak != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AdMediaFile::class, PolymorphicSerializer(AdMediaFile::class).nullable as KSerializer<AdMediaFile>, arrayOf()),
                adBreak
            )
        }

        compositeEncoder.endStructure(descriptor)
    }
}
