/*
 * Encodes a ChapterTocFrame by copying its fields into a ChapterTocFrameSurrogate and handing that
 * to the surrogate's generated serializer; the descriptor comes from the same surrogate, so both
 * describe one shape.
 */
package player.serializers

import id3.frame.ChapterTocFrame
import id3.frame.Id3Frame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes [ChapterTocFrame]s through [ChapterTocFrameSurrogate].
 *
 * Does not currently support deserialization.
 */
internal object ChapterTocFrameSerializer : KSerializer<ChapterTocFrame> {
    override val descriptor: SerialDescriptor = ChapterTocFrameSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): ChapterTocFrame {
        throw NotImplementedError("Deserializing ChapterTocFrame not implemented")
    }

    override fun serialize(encoder: Encoder, value: ChapterTocFrame) = with(value) {
        // Copies the first childCount sub-frames into an array; inside the lambda, subFrames means
        // the frame's own collection, because the local being declared is not yet in scope. The !!
        // throws NullPointerException on a missing or null entry, for example childCount 3 with
        // only two sub-frames.
        val subFrames: Array<Id3Frame> = Array(childCount) { i ->
            subFrames.getOrNull(i)!!
        }

        // childCount also fills subFrameCount, so the count always equals the length of the array
        // built above.
        val surrogate = ChapterTocFrameSurrogate(
            elementId = elementId,
            isRoot = isRoot,
            isOrdered = isOrdered,
            children = children,
            subFrames = subFrames,
            subFrameCount = childCount,
            id = frameId
        )
        encoder.encodeSerializableValue(
            ChapterTocFrameSurrogate.serializer(),
            surrogate
        )
    }
}
