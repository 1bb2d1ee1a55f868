/*
 * Converts AudioQuality to and from a structure with six elements, using kotlinx.serialization.
 * The descriptor fixes the element order as id, label, bitrate, averageBitrate, peakBitrate and
 * codec, and both methods use the same indices 0 through 5. deserialize accepts the elements in
 * whatever order the decoder reports them and tracks each one in a bit mask. It builds an
 * AudioQuality only once all six have been seen. serialize always writes all six in index order,
 * and label and codec may be null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package player.serializers

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import com.bitmovin.player.api.media.audio.quality.AudioQuality

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object AudioQualitySerializer : KSerializer<AudioQuality> {
    override val descriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.media.audio.quality.AudioQuality",
        null, 6).apply {
        addElement("id", false)
        addElement("label", false)
        addElement("bitrate", false)
        addElement("averageBitrate", false)
        addElement("peakBitrate", false)
        addElement("codec", false)
    }

    override fun deserialize(decoder: Decoder): AudioQuality {
        decoder.beginStructure(descriptor).run {
            // id is lateinit because it has no default value. The mask check below throws before
            // the constructor could read it if index 0 never arrived.
            lateinit var _id: String
            var _label: String? = null
            var _bitrate: Int = 0
            var _averageBitrate: Int = 0
            var _peakBitrate: Int = 0
            var _codec: String? = null
            // Bit n marks that element n was read, so when all six elements are present the mask
            // is 0b111111 (63).
            var _bitMask = 0
            loop@  while (true) {
                when (val index = decodeElementIndex(descriptor)){
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        _id = decodeStringElement(descriptor, 0)
                        _bitMask = _bitMask or (1 shl 0)
                    }
                    1 -> {
                        // label is decoded as nullable, and the current value is passed as the
                        // previous value that the decoder may merge with.
                        _label = decodeNullableSerializableElement(descriptor, 1, String.serializer(), _label)
                        _bitMask = _bitMask or (1 shl 1)
                    }
                    2 -> {
                        _bitrate = decodeIntElement(descriptor, 2)
                        _bitMask = _bitMask or (1 shl 2)
                    }
                    3 -> {
                        _averageBitrate = decodeIntElement(descriptor, 3)
                        _bitMask = _bitMask or (1 shl 3)
                    }
                    4 -> {
                        _peakBitrate = decodeIntElement(descriptor, 4)
                        _bitMask = _bitMask or (1 shl 4)
                    }
                    5 -> {
                        _codec = decodeNullableSerializableElement(descriptor, 5, String.serializer(), _codec)
                        _bitMask = _bitMask or (1 shl 5)
                    }
                    else -> throw (UnknownFieldException(index))
                }
            }
            endStructure(descriptor)
            // Every element is required, including the nullable ones. For example, input
            // containing only id and bitrate leaves the mask at 0b000101 (5) rather than 63, so
            // throwMissingFieldException names the four absent fields.
            if (_bitMask != 0b111111) {
                throwMissingFieldException(_bitMask, 0b111111, descriptor)
            }
            // Named arguments are used because the constructor's parameter order differs from the
            // descriptor's index order.
            return AudioQuality(
                id = _id,
                bitrate = _bitrate,
                averageBitrate = _averageBitrate,
                peakBitrate = _peakBitrate,
                label = _label,
                codec = _codec,
            )
        }
    }

    override fun serialize(encoder: Encoder, value: AudioQuality) {
        encoder.beginStructure(descriptor).run {
            encodeStringElement(descriptor, 0, value.id)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.label)
            encodeIntElement(descriptor, 2, value.bitrate)
            encodeIntElement(descriptor, 3, value.averageBitrate)
            encodeIntElement(descriptor, 4, value.peakBitrate)
            encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.codec)
            endStructure(descriptor)
        }
    }
}
