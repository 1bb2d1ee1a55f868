/*
 * Converts CafSourceOptions to and from a two-element structure of booleans, with withCredentials
 * at index 0 and manifestWithCredentials at index 1. Both directions use the one descriptor, so
 * the indices used in serialize and deserialize must stay in step with its element order. Decoding
 * rejects input that lacks either element or that carries an unknown index.
 */
package player.serializers

import app.casting.caf.CafSourceOptions
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object CafSourceOptionsSerializer : KSerializer<CafSourceOptions> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.casting.data.caf.CafSourceOptions") {
            element<Boolean>("withCredentials")
            element<Boolean>("manifestWithCredentials")
        }

    override fun deserialize(decoder: Decoder): CafSourceOptions {
        val composite = decoder.beginStructure(descriptor)
        // These defaults are never returned, because the check after the loop rejects any input
        // that skipped an element.
        var withCredentials = false
        var manifestWithCredentials = false
        // Bit mask of the elements that were read
        var seen = 0
        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    withCredentials = composite.decodeBooleanElement(descriptor, 0)
                    // Index 0 sets bit 1 and index 1 sets bit 2, so complete input ends with seen
                    // equal to 3. A repeated element overwrites the earlier value.
                    seen = seen or 1
                }
                1 -> {
                    manifestWithCredentials = composite.decodeBooleanElement(descriptor, 1)
                    seen = seen or 2
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        // The structure is closed before the check below, so a missing field is reported only
        // after every element present in the input has been read.
        composite.endStructure(descriptor)
        // Both elements are required
        if ((seen and 3) != 3) {
            // For example, input holding only withCredentials leaves seen at 1, and the exception
            // names manifestWithCredentials as missing.
            throwMissingFieldException(seen, 3, descriptor)
        }
        return CafSourceOptions(withCredentials, manifestWithCredentials)
    }

    override fun serialize(encoder: Encoder, value: CafSourceOptions) {
        encoder.encodeStructure(descriptor) {
            encodeBooleanElement(descriptor, 0, value.withCredentials)
            encodeBooleanElement(descriptor, 1, value.manifestWithCredentials)
        }
    }
}
