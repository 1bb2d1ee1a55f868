// Uses serialization internals that plugin-generated serializers normally reach.
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import app.advertising.AdMediaFile as AdMediaDetails
import app.advertising.AdTimed
import player.events.AdManifestLoaded
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializes AdManifestLoaded as three elements: adConfig and downloadTime are required, while
 * adBreak is optional and defaults to null. Bits 0 and 2 of the decode mask, together value 5,
 * mark the required pair.
 */
internal object AdManifestLoadedSerializer : KSerializer<AdManifestLoaded> {
    override val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdManifestLoaded", null, 3).apply {
        // The second argument is isOptional; only adBreak is marked optional, which matches the
        // required mask 5 checked in deserialize.
        addElement("adConfig", false)
        addElement("adBreak", true)
        addElement("downloadTime", false)
    }

    override fun deserialize(decoder: Decoder): AdManifestLoaded {
        var mask = 0
        var adConfig: AdTimed? = null
        var adBreak: AdMediaDetails? = null
        // 0L is only a placeholder; the required-field check guarantees it is overwritten before
        // use.
        var downloadTime = 0L
        val decInput = decoder.beginStructure(descriptor)
        var shouldDecode = true

        while (shouldDecode) {
            when (val idx = decInput.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldDecode = false
                0 -> {
                    // Looks up a contextual AdTimed serializer in the decoder's module and falls
                    // back to polymorphic AdTimed decoding when none is registered.
                    adConfig = decInput.decodeSerializableElement(
                        descriptor,
                        idx,
                        ContextualSerializer(AdTimed::class, PolymorphicSerializer(AdTimed::class, emptyArray()), emptyArray()),
                        adConfig
                    )
                    mask = mask or 0x00000001
                }
                1 -> {
                    adBreak = decInput.decodeNullableSerializableElement(
                        descriptor,
                        idx,
                        adBreakSerializer(),
                        adBreak
                    )
                    mask = mask or 0x00000002
                }
                2 -> {
                    downloadTime = decInput.decodeLongElement(descriptor, idx)
                    mask = mask or 0x00000004
                }
                else -> throw UnknownFieldException(idx)
            }
        }

        decInput.endStructure(descriptor)

        // 5 is binary 101, the bits for adConfig and downloadTime. For example, mask 3 with
        // downloadTime absent gives 3 and 5 = 1, so the exception is thrown, naming the missing
        // elements from the descriptor.
        if (5 != (mask and 5)) {
            throwMissingFieldException(mask, 5, descriptor)
        }
        // adConfig!! cannot fail after the check above; adBreak is kept only if bit 1 was set,
        // otherwise it is null.
        return AdManifestLoaded(
            adConfig!!,
            if ((mask and 2) != 0) adBreak else null,
            downloadTime
        )
    }

    override fun serialize(encoder: Encoder, value: AdManifestLoaded) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Built the same way as in deserialize, so encoding and decoding pick the same AdTimed
        // serializer.
        val serial0 = ContextualSerializer(AdTimed::class, PolymorphicSerializer(AdTimed::class, emptyArray()), emptyArray())

        compositeEncoder.encodeSerializableElement(descriptor, 0, serial0, value.adConfig)

        // adBreak is omitted when null unless the format asks for defaults; decoding an absent
        // adBreak yields null again, so the value round-trips.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || null != value.adBreak) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                1,
                adBreakSerializer(),
                value.adBreak
            )
        }

        // downloadTime is required, so it is always written.
        compositeEncoder.encodeLongElement(descriptor, 2, value.downloadTime)
        compositeEncoder.endStructure(descriptor)
    }

    // Contextual serializer whose polymorphic fallback also accepts null.
    @Suppress("UNCHECKED_CAST")
    private fun adBreakSerializer(): ContextualSerializer<AdMediaDetails> =
        ContextualSerializer(
            AdMediaDetails::class,
            PolymorphicSerializer(AdMediaDetails::class, emptyArray()).nullable as KSerializer<AdMediaDetails>,
            emptyArray()
        )
}
