/*
 * Converts VrStereoChanged to and from a structure with one required Boolean element, stereo,
 * using internal kotlinx descriptor and missing-field helpers. The serial name is that of the
 * API's PlayerEvent.VrStereoChanged. Decoding rebuilds the event only after stereo has been read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import player.events.VrStereoChanged

@OptIn(InternalSerializationApi::class)
internal object VrStereoChangedSerializer : KSerializer<VrStereoChanged> {
    override val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.VrStereoChanged", null, 1).apply {
        addElement("stereo", false)
    }

    override fun serialize(encoder: Encoder, value: VrStereoChanged) = encoder.beginStructure(descriptor).run {
        encodeBooleanElement(descriptor, 0, value.stereo)
        endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder) = decoder.beginStructure(descriptor).run {
        var stereo: Boolean? = null
        loop@ while (true) {
            when (val i = decodeElementIndex(descriptor)) {
                // An index other than 0 means the decoder reported an element this descriptor does
                // not declare, so UnknownFieldException is thrown.
                0 -> stereo = decodeBooleanElement(descriptor, 0)
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(i)
            }
        }
        endStructure(descriptor)
        // A null stereo at this point means the key never arrived, as with {}.
        // throwMissingFieldException then throws and names stereo, so the !! below never sees
        // null.
        if (stereo == null) {
            throwMissingFieldException(0, 1, descriptor)
        }
        VrStereoChanged(stereo!!)
    }
}
