/*
 * Converts VrConfig to and from a six-element structure in which every element is optional and has
 * a default. Decoding records present elements in a bit mask and substitutes a default for each
 * absent one. Encoding skips any element whose value equals that same default unless the format
 * asks for defaults to be written. The defaults are VrContentType.None, false, 0.0, 0.25, 5.0 and
 * a freshly constructed VrViewingWindowConfig. Both directions have to agree on them for a round
 * trip to keep values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.VrContentType
import com.bitmovin.player.api.vr.VrViewingWindowConfig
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

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object VrConfigSerializer : KSerializer<VrConfig> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.vr.VrConfig", null, 6).apply {
            addElement("contentType", true)
            addElement("stereo", true)
            addElement("startPosition", true)
            addElement("viewingDirectionChangeEventInterval", true)
            addElement("viewingDirectionChangeThreshold", true)
            addElement("viewingWindow", true)
        }

    override fun deserialize(decoder: Decoder): VrConfig {
        var bitMask = 0

        // Start values here are placeholders; the return below chooses defaults by the mask bits,
        // not by these values.
        var contentType: VrContentType? = null
        var stereo = false
        var startPosition = 0.0
        var viewingDirectionChangeEventInterval = 0.0
        var viewingDirectionChangeThreshold = 0.0
        var viewingWindow: VrViewingWindowConfig? = null

        decoder.beginStructure(descriptor).run {
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop

                    0 -> {
                        // The content type is decoded with VrContentType's own serializer. The
                        // viewing window below goes through a ContextualSerializer with no
                        // fallback, so the module has to supply one.
                        contentType = decodeNullableSerializableElement(
                            descriptor,
                            0,
                            VrContentType.serializer(),
                            contentType
                        )
                        bitMask = bitMask or 1
                    }

                    1 -> {
                        stereo = decodeBooleanElement(descriptor, 1)
                        bitMask = bitMask or 2
                    }

                    2 -> {
                        startPosition = decodeDoubleElement(descriptor, 2)
                        bitMask = bitMask or 4
                    }

                    3 -> {
                        viewingDirectionChangeEventInterval = decodeDoubleElement(descriptor, 3)
                        bitMask = bitMask or 8
                    }

                    4 -> {
                        viewingDirectionChangeThreshold = decodeDoubleElement(descriptor, 4)
                        bitMask = bitMask or 16
                    }

                    5 -> {
                        viewingWindow = decodeSerializableElement(
                            descriptor,
                            5,
                            ContextualSerializer(VrViewingWindowConfig::class, null, emptyArray()),
                            viewingWindow
                        )
                        bitMask = bitMask or 32
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
            // Bits 1 to 32 mark contentType, stereo, startPosition, interval, threshold and
            // viewingWindow in that order. For example, input with only stereo true gives a mask
            // of 2. The result then keeps isStereo true and takes None, 0.0, 0.25, 5.0 and a
            // default window for the rest.
            endStructure(descriptor)
            // elements that were not present fall back to their default values
            return VrConfig(
                if ((bitMask and 1) == 0) VrContentType.None else contentType!!,
                isStereo = if ((bitMask and 2) == 0) false else stereo,
                startPosition = if ((bitMask and 4) == 0) 0.0 else startPosition,
                viewingDirectionChangeEventInterval =
                if ((bitMask and 8) == 0) 0.25 else viewingDirectionChangeEventInterval,
                viewingDirectionChangeThreshold =
                if ((bitMask and 16) == 0) 5.0 else viewingDirectionChangeThreshold,
                viewingWindow = if ((bitMask and 32) == 0) VrViewingWindowConfig() else viewingWindow!!
            )
        }
    }

    override fun serialize(encoder: Encoder, value: VrConfig) {
        encoder.beginStructure(descriptor).apply {
            // shouldEncodeElementDefault lets the format force output. Otherwise only a content
            // type other than None is written.
            if (shouldEncodeElementDefault(descriptor, 0) || value.vrContentType != VrContentType.None) {
                encodeNullableSerializableElement(descriptor, 0, VrContentType.serializer(), value.vrContentType)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.isStereo) {
                encodeBooleanElement(descriptor, 1, value.isStereo)
            }
            // Double.compareTo is used instead of ==, so -0.0 counts as different from 0.0 and is
            // written, and NaN is written too.
            if (shouldEncodeElementDefault(descriptor, 2) || value.startPosition.compareTo(0.0) != 0) {
                encodeDoubleElement(descriptor, 2, value.startPosition)
            }
            // For example, with default encoding off, an interval of 0.25 and a threshold of 5.0
            // are omitted. Deserialize then restores exactly those values from the missing bits.
            if (shouldEncodeElementDefault(descriptor, 3) ||
                value.viewingDirectionChangeEventInterval.compareTo(0.25) != 0
            ) {
                encodeDoubleElement(descriptor, 3, value.viewingDirectionChangeEventInterval)
            }
            if (shouldEncodeElementDefault(descriptor, 4) ||
                value.viewingDirectionChangeThreshold.compareTo(5.0) != 0
            ) {
                encodeDoubleElement(descriptor, 4, value.viewingDirectionChangeThreshold)
            }
            // The window is compared with a new default instance through equals, so it is omitted
            // only when it equals VrViewingWindowConfig().
            if (shouldEncodeElementDefault(descriptor, 5) || value.viewingWindow != VrViewingWindowConfig()) {
                encodeSerializableElement(
                    descriptor,
                    5,
                    ContextualSerializer(VrViewingWindowConfig::class, null, emptyArray()),
                    value.viewingWindow
                )
            }
        }.endStructure(descriptor)
    }
}
