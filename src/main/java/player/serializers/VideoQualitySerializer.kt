/*
 * Maps the nine constructor values of VideoQuality to elements 0 to 8: id, a nullable label, three
 * integer bitrates, a nullable codec, a float frameRate, and integer width and height. Encoding
 * writes every element in index order. Decoding reads elements in the order the decoder reports,
 * sets one flag bit per element, and calls the constructor only once all nine bits are present.
 * The descriptor, the decode branches, the encode calls and the constructor argument order all
 * rely on the same index numbering, so adding or moving a field means changing all of them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import com.bitmovin.player.api.media.video.quality.VideoQuality

@OptIn(InternalSerializationApi::class)
object VideoQualitySerializer : KSerializer<VideoQuality> {
    /**
     * Every element is non-optional, so a null label or codec must still be written and read
     * explicitly.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.media.video.quality.VideoQuality", null, 9).apply {
            addElement("id", false)
            addElement("label", false)
            addElement("bitrate", false)
            addElement("averageBitrate", false)
            addElement("peakBitrate", false)
            addElement("codec", false)
            addElement("frameRate", false)
            addElement("width", false)
            addElement("height", false)
        }

    override fun deserialize(decoder: Decoder): VideoQuality {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        // Element i sets bit 1 shl i, so the full mask for nine elements is 2^9 - 1 = 511.
        var flag = 0
        var id: String? = null
        var label: String? = null
        // Numeric locals start at zero only as placeholders; the flag check decides whether they
        // were actually read.
        var bitrate = 0
        var averageBitrate = 0
        var peakBitrate = 0
        var codec: String? = null
        var frameRate = 0.0f
        var width = 0
        var height = 0

        while (true) {
            val index = input.decodeElementIndex(desc)
            when (index) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    // The branches pass the descriptor property rather than the local desc, and
                    // both refer to the same object.
                    id = input.decodeStringElement(descriptor, 0)
                    flag = flag or 1
                }
                1 -> {
                    label = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), label)
                    flag = flag or 2
                }
                2 -> {
                    bitrate = input.decodeIntElement(descriptor, 2)
                    flag = flag or 4
                }
                3 -> {
                    averageBitrate = input.decodeIntElement(descriptor, 3)
                    flag = flag or 8
                }
                4 -> {
                    peakBitrate = input.decodeIntElement(descriptor, 4)
                    flag = flag or 16
                }
                5 -> {
                    codec = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), codec)
                    flag = flag or 32
                }
                6 -> {
                    frameRate = input.decodeFloatElement(descriptor, 6)
                    flag = flag or 64
                }
                7 -> {
                    width = input.decodeIntElement(descriptor, 7)
                    flag = flag or 128
                }
                8 -> {
                    height = input.decodeIntElement(descriptor, 8)
                    flag = flag or 256
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(desc)

        // Check if all elements have been read
        if (flag != 511) {
            // Example: input lacking height leaves flag at 255, which differs from 511, so the
            // exception names element 8 as missing.
            throwMissingFieldException(flag, 511, desc)
        }

        // Arguments go positionally in element order; id!! cannot throw after the check, because
        // element 0 was read by a non-null string decode.
        return VideoQuality(id!!, label, bitrate, averageBitrate, peakBitrate, codec, frameRate, width, height)
    }

    override fun serialize(encoder: Encoder, value: VideoQuality) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        output.encodeStringElement(desc, 0, value.id)
        output.encodeNullableSerializableElement(desc, 1, String.serializer(), value.label)
        output.encodeIntElement(desc, 2, value.bitrate)
        output.encodeIntElement(desc, 3, value.averageBitrate)
        output.encodeIntElement(desc, 4, value.peakBitrate)
        output.encodeNullableSerializableElement(desc, 5, String.serializer(), value.codec)
        output.encodeFloatElement(desc, 6, value.frameRate)
        output.encodeIntElement(desc, 7, value.width)
        output.encodeIntElement(desc, 8, value.height)
        output.endStructure(desc)
    }
}
