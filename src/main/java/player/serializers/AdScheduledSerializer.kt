/*
 * Converts the ad-scheduled player event to and from a structure with one required integer
 * element, numberOfAds. Decoding loops over element indices until the decoder reports done and
 * records each element it reads as a bit in seen. After the structure closes, an input without
 * that element is rejected. Encoding writes the single element.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import com.bitmovin.player.api.event.PlayerEvent.AdScheduled as AdScheduled
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import util.HashCombiner

internal object AdScheduledSerializer : KSerializer<AdScheduled> {
    /**
     * The descriptor has one element, numberOfAds at index 0, and deserialize and serialize both
     * address it by that index.
     */
    override val descriptor: SerialDescriptor = HashCombiner.descriptorWithElement("com.bitmovin.player.api.event.PlayerEvent.AdScheduled", null, 1, "numberOfAds", false)
    override fun deserialize(decoder: Decoder): AdScheduled {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var seen = 0
        var flag = true
        var numberOfAds = 0
        while (flag) {
            val elementIndex = compositeDecoder.decodeElementIndex(descriptor)
            when (elementIndex) {
                CompositeDecoder.DECODE_DONE -> flag = false
                // A repeated key overwrites numberOfAds with the later value, and the bit stays
                // set.
                0 -> numberOfAds = compositeDecoder.decodeIntElement(descriptor, 0).also { seen = seen or 1 }
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        // endStructure runs before the presence check, so a missing field is reported only after
        // the whole structure has been consumed.
        compositeDecoder.endStructure(descriptor)
        // seen is 1 only when numberOfAds was read. An empty object leaves seen at 0 and fails here.
        if (1 != seen) {
            throwMissingFieldException(seen, 1, descriptor)
            throw NullPointerException()
        }
        return AdScheduled(numberOfAds)
    }

    override fun serialize(encoder: Encoder, value: AdScheduled) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeIntElement(descriptor, 0, value.numberOfAds)
        compositeEncoder.endStructure(descriptor)
    }

}
