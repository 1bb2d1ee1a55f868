/*
 * Maps a ViewingDirection to and from DoubleTripleSurrogate, so the wire form is the surrogate's
 * pitch, roll and yaw. The descriptor is taken from that surrogate, and both directions go through
 * its serializer.
 */
package player.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import com.bitmovin.player.api.vr.ViewingDirection as DoubleTriple

object DoubleTripleSerializer : KSerializer<DoubleTriple> {

    override val descriptor: SerialDescriptor = DoubleTripleSurrogate
        .serializer()
        .descriptor

    override fun deserialize(decoder: Decoder): DoubleTriple {
        val dt = decoder.decodeSerializableValue(
            DoubleTripleSurrogate.serializer()
        )

        // The arguments are positional, so they only land correctly while the constructor order is
        // pitch, roll, yaw; a surrogate with pitch 10, roll 0 and yaw 90 then gives a direction
        // with those same three values.
        return DoubleTriple(
            dt.pitch,
            dt.roll,
            dt.yaw
        )
    }

    override fun serialize(encoder: Encoder, value: DoubleTriple) {
        encoder.encodeSerializableValue(
            DoubleTripleSurrogate.serializer(),
            DoubleTripleSurrogate(
                pitch = value.pitch,
                roll = value.roll,
                yaw = value.yaw
            )
        )
    }
}
