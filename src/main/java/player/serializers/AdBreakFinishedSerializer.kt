/*
 * Converts the AdBreakFinished event to and from a structure with one optional element, adBreak.
 * Both directions resolve the AdMediaFile value through a contextual serializer that falls back to
 * a nullable polymorphic serializer. When adBreak is absent or null, the result is an event whose
 * adBreak is null.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import app.advertising.AdMediaFile
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import player.events.AdBreakFinished
import util.HashCombiner

internal object AdBreakFinishedSerializer : KSerializer<AdBreakFinished> {
    /**
     * createDescriptor receives the serial name, an element count of 1, and the name of the first
     * element with its optional flag set to true, so adBreak sits at index 0 and may be missing
     * from input.
     */
    override val descriptor: SerialDescriptor =

        HashCombiner.createDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdBreakFinished", null, 1, "adBreak", true)

    override fun deserialize(decoder: Decoder): AdBreakFinished {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var adBreak: AdMediaFile? = null
        var continueLoop = true
        // Bit 0 records whether adBreak was read. Nothing is required, so the mask only chooses
        // between the decoded value and the null default and never raises a missing-field error.
        var mask = 0
        while (continueLoop) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> continueLoop = false
                0 -> {
                    // Uses the module's contextual serializer for AdMediaFile when one is
                    // registered, otherwise the nullable polymorphic fallback. The value read so
                    // far is passed as the previous value.
                    adBreak = compositeDecoder.decodeNullableSerializableElement(descriptor, 0,
                        ContextualSerializer(AdMediaFile::class,
                            PolymorphicSerializer(AdMediaFile::class, arrayOf()).nullable as KSerializer<AdMediaFile>, arrayOf()), adBreak)
                    mask = 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        return AdBreakFinished(if (mask != 0) adBreak else null)
    }

    override fun serialize(encoder: Encoder, obj: AdBreakFinished) {
        encoder.beginStructure(descriptor).also {
                compositeEncoder ->
            if ((compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || obj.adBreak != null)) {
                compositeEncoder.encodeNullableSerializableElement(descriptor, 0,
                        ContextualSerializer(AdMediaFile::class,
                            PolymorphicSerializer(AdMediaFile::class, arrayOf()).nullable as KSerializer<AdMediaFile>, arrayOf()), obj.adBreak)
            }
        }.endStructure(descriptor)
    }
}
