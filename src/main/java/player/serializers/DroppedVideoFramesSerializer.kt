/*
 * Converts the dropped-video-frames event to a structure with an integer droppedFrames and a
 * double elapsedTime. Decoding loops until the decoder reports done, stores each element and sets
 * its bit in seen, then requires both bits before it builds the event. Encoding writes both
 * elements in index order.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import com.bitmovin.player.api.event.PlayerEvent.DroppedVideoFrames as DroppedVideoFrames
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import util.HashCombiner

internal object DroppedVideoFramesSerializer : KSerializer<DroppedVideoFrames> {
    /**
     * Index 0 is droppedFrames and index 1 is elapsedTime. The apply block appends the second
     * element after the one passed to descriptorWithElement, so the order of the calls fixes the
     * indices.
     */
    override val descriptor: SerialDescriptor = HashCombiner.descriptorWithElement("com.bitmovin.player.api.event.PlayerEvent.DroppedVideoFrames", null, 2, "droppedFrames", false).apply {
        addElement("elapsedTime", false)
    }

    override fun deserialize(decoder: Decoder): DroppedVideoFrames {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var seen = 0
        var flag = true
        var droppedFrames = 0
        // The zero defaults only satisfy definite assignment. The presence check below rejects any
        // run in which they would survive.
        var elapsedTime = 0.0
        while (flag) {
            val elementIndex = compositeDecoder.decodeElementIndex(descriptor)
            when (elementIndex) {
                CompositeDecoder.DECODE_DONE -> flag = false
                0 -> droppedFrames = compositeDecoder.decodeIntElement(descriptor, 0).also { seen = seen or 1 }
                1 -> elapsedTime = compositeDecoder.decodeDoubleElement(descriptor, 1).also { seen = seen or 2 }
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        // endStructure comes before the check, so the whole structure is consumed first.
        compositeDecoder.endStructure(descriptor)

        // Both bits are required. If the input has only droppedFrames, seen = 1, so 3 != 1 and
        // decoding fails.
        if (3 != (seen and 3)) {
            throwMissingFieldException(seen, 3, descriptor)
            throw NullPointerException()
        }
        // The arguments follow element order: droppedFrames, then elapsedTime.
        return DroppedVideoFrames(droppedFrames, elapsedTime)
    }

    override fun serialize(encoder: Encoder, value: DroppedVideoFrames) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeIntElement(descriptor, 0, value.droppedFrames)
        compositeEncoder.encodeDoubleElement(descriptor, 1, value.elapsedTime)
        compositeEncoder.endStructure(descriptor)
    }

}
