/*
 * Converts VrViewingWindowConfig to and from a structure of four doubles using
 * kotlinx.serialization, where every element is optional and has a default. deserialize records in
 * a bit mask which elements arrived and uses the default for each one that is missing. serialize
 * leaves out any element equal to its default unless the encoder asks for defaults to be written.
 * The defaults 90.0, 360.0, -90.0 and 0.0 appear in both methods and must stay identical in each.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package player.serializers

import com.bitmovin.player.api.vr.VrViewingWindowConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object VrViewingWindowConfigSerializer : KSerializer<VrViewingWindowConfig> {
    override val descriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.vr.VrViewingWindowConfig",
        null, 4).apply {
        // The true flag marks each element as optional, so formats may omit it when encoding or
        // decoding.
        addElement("maxPitch", true)
        addElement("maxYaw", true)
        addElement("minPitch", true)
        addElement("minYaw", true)
    }

    override fun deserialize(decoder: Decoder): VrViewingWindowConfig {
        decoder.beginStructure(descriptor).run {
            var _maxPitch: Double = 0.0
            var _maxYaw: Double = 0.0
            var _minPitch: Double = 0.0
            var _minYaw: Double = 0.0
            // Bit n set means element n was read. Because every element is optional, no mask value
            // is treated as an error here.
            var _bitMask = 0
            loop@  while (true) {
                when (val index = decodeElementIndex(descriptor)){
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        _maxPitch = decodeDoubleElement(descriptor, 0)
                        _bitMask = _bitMask or (1 shl 0)
                    }
                    1 -> {
                        _maxYaw = decodeDoubleElement(descriptor, 1)
                        _bitMask = _bitMask or (1 shl 1)
                    }
                    2 -> {
                        _minPitch = decodeDoubleElement(descriptor, 2)
                        _bitMask = _bitMask or (1 shl 2)
                    }
                    3 -> {
                        _minYaw = decodeDoubleElement(descriptor, 3)
                        _bitMask = _bitMask or (1 shl 3)
                    }
                    else -> throw (UnknownFieldException(index))
                }
            }
            endStructure(descriptor)
            // For example, input with only maxYaw = 180 gives a mask of 0b0010, so the result has
            // maxPitch 90.0, maxYaw 180.0, minPitch -90.0 and minYaw 0.0. A field sent explicitly
            // as 0.0 keeps 0.0 because its bit is set.
            return VrViewingWindowConfig(
                maxPitch = if (_bitMask and (1 shl 0) == 0) 90.0 else _maxPitch,
                maxYaw = if (_bitMask and (1 shl 1) == 0) 360.0 else _maxYaw,
                minPitch = if (_bitMask and (1 shl 2) == 0) -90.0 else _minPitch,
                minYaw = if (_bitMask and (1 shl 3) == 0) 0.0 else _minYaw,
            )
        }
    }

    override fun serialize(encoder: Encoder, value: VrViewingWindowConfig) {
        encoder.beginStructure(descriptor).run {
            // Double.compareTo treats -0.0 as different from 0.0 and NaN as equal to itself. A
            // minYaw of -0.0 is therefore still written, while a NaN value is written only because
            // it differs from the numeric default.
            if (
                shouldEncodeElementDefault(descriptor, 0)
                || value.maxPitch.compareTo(90.0) != 0
            ) {
                encodeDoubleElement(descriptor, 0, value.maxPitch)
            }
            if (
                shouldEncodeElementDefault(descriptor, 1)
                || value.maxYaw.compareTo(360.0) != 0
            ) {
                encodeDoubleElement(descriptor, 1, value.maxYaw)
            }
            if (
                shouldEncodeElementDefault(descriptor, 2)
                || value.minPitch.compareTo(-90.0) != 0
            ) {
                encodeDoubleElement(descriptor, 2, value.minPitch)
            }
            if (
                shouldEncodeElementDefault(descriptor, 3)
                || value.minYaw.compareTo(0.0) != 0
            ) {
                encodeDoubleElement(descriptor, 3, value.minYaw)
            }
            endStructure(descriptor)
        }
    }
}
