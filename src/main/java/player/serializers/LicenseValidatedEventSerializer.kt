/*
 * Converts a license-validated event, the type imported here as LicenseValidatedEvent, to and from
 * a structure with one required element, data. The data value, imported as LicenseValidatedData,
 * goes through a ContextualSerializer in both directions. Its concrete serializer therefore comes
 * from the format's serializers module. Decoding throws if data is absent, and encoding always
 * writes it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import player.events.LicenseValidatedData as LicenseValidatedEvent
import com.bitmovin.player.api.event.data.LicenseData as LicenseValidatedData

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object LicenseValidatedEventSerializer : KSerializer<LicenseValidatedEvent> {
    /**
     * The descriptor declares a single non-optional element and links no generated serializer.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.LicenseValidated", null, 1
    ).apply {
        addElement("data", false)
    }

    override fun deserialize(decoder: Decoder): LicenseValidatedEvent {
        var bitMask = 0

        var data: LicenseValidatedData? = null

        decoder.beginStructure(descriptor).run {
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop

                    0 -> {
                        // The contextual serializer has no fallback, so decoding fails if the
                        // module has no registration for this type. The value held so far is
                        // passed as previousValue.
                        data = decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(LicenseValidatedData::class, null, emptyArray()),
                            data
                        )
                        bitMask = bitMask or 1
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
            endStructure(descriptor)
            // Bit 1 is the only bit. A mask of 0 means data never appeared, so a
            // MissingFieldException is thrown before the !! below.
            if (1 != bitMask) throwMissingFieldException(bitMask, 1, descriptor)
            return LicenseValidatedEvent(
                data = data!!
            )
        }
    }

    override fun serialize(encoder: Encoder, value: LicenseValidatedEvent) {
        encoder.beginStructure(descriptor).apply {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(LicenseValidatedData::class, null, emptyArray()),
                value.data
            )
        }.endStructure(descriptor)
    }
}
