/*
 * Converts the ad-click event to and from a structure with one element, the nullable click-through
 * URL. Writing emits that element even when it is null. Reading walks element indexes until the
 * decoder reports it is done, records each element seen as a bit in a mask, and rejects input in
 * which the element never appeared. The file-level suppression and the opt-ins let it call the
 * library-internal missing-field helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException
import com.bitmovin.player.api.event.PlayerEvent.AdClicked as AdClickedEvent

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AdClickedSerializer : KSerializer<AdClickedEvent> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.AdClicked"
    ) {
        // Marked non-optional, so a null URL must still be present in the input rather than left
        // out.
        element<String?>("clickThroughUrl", isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: AdClickedEvent) {
        encoder.encodeStructure(descriptor) {
            encodeNullableSerializableElement(descriptor, 0, String.serializer(),
                value.clickThroughUrl)
        }
    }

    override fun deserialize(decoder: Decoder): AdClickedEvent {
        var clickThroughUrl: String? = null
        // Bit 1 is set once the URL element has been read, and a null value still counts as seen.
        var seen = 0
        decoder.decodeStructure(descriptor) {
            loop@ while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    0 -> {
                        clickThroughUrl = decodeNullableSerializableElement(
                            descriptor, 0, String.serializer(), clickThroughUrl
                        )
                        seen = seen or 1
                    }
                    else -> {
                        throw UnknownFieldException(i)
                    }
                }
            }
        }
        // An empty object leaves seen at 0, so the helper reports clickThroughUrl as missing
        // instead of building an event with a null URL.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        return AdClickedEvent(
            clickThroughUrl = clickThroughUrl
        )
    }
}
