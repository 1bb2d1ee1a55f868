/*
 * Converts AdSource to and from a four-element structure described by a hand-built descriptor, so
 * any kotlinx.serialization format can carry it. deserialize reads elements in whatever order the
 * decoder reports them, marks each arrival in a bit mask, and rejects input that lacks type or
 * tag. serialize always writes type and tag, and writes each timeout only when it differs from 8.0
 * or the encoder asks for defaults. Both sides share the 8.0 default, so an omitted timeout
 * decodes back to the value it had.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * An [KSerializer] for [AdSource]. Only the `type`, `tag` and timeout values are (de)serialised; both timeouts
 * default to 8.0 when absent.
 */
@OptIn(InternalSerializationApi::class)
internal object AdSourceSerializer : KSerializer<AdSource> {
    /**
     * The element indices here must match the when branches in deserialize and the indices used in
     * serialize; the true flag marks both timeouts optional, so a missing key is not an error.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.advertising.AdSource", null, 4).apply {
            addElement("type", false)
            addElement("tag", false)
            addElement("vastLoadTimeout", true)
            addElement("videoLoadTimeout", true)
        }

    override fun deserialize(decoder: Decoder): AdSource {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var type: AdSourceType? = null
        var tag: String? = null
        var vastLoadTimeout: Double = 8.0
        var videoLoadTimeout: Double = 8.0
        // Bit i is set once element i has been decoded; for example, type plus videoLoadTimeout
        // gives 1 or 8 = 9.
        var seen = 0

        while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                0 -> {
                    type = compositeDecoder.decodeSerializableElement(descriptor, 0, AdSourceType.serializer(), type)
                    seen = seen or 1
                }
                1 -> {
                    tag = compositeDecoder.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    vastLoadTimeout = compositeDecoder.decodeDoubleElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    videoLoadTimeout = compositeDecoder.decodeDoubleElement(descriptor, 3)
                    seen = seen or 8
                }
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        // With seen = 9 from the example above, 9 and 3 = 1, which is not 3, so the check below
        // throws and reports tag as missing.
        compositeDecoder.endStructure(descriptor)
        // `type` and `tag` are required
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)

        // This line is reached only when bits 1 and 2 are both set, so type and tag were decoded;
        // the timeouts keep 8.0 unless they were read.
        return AdSource(
            type = type!!,
            tag = tag!!,
            vastLoadTimeout = vastLoadTimeout,
            videoLoadTimeout = videoLoadTimeout,
        )
    }

    override fun serialize(encoder: Encoder, value: AdSource) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, AdSourceType.serializer(), value.type)
            encodeStringElement(descriptor, 1, value.tag)
            // Omitting a value equal to 8.0 keeps the output short, and decoding restores it from
            // the same default; shouldEncodeElementDefault lets formats set to write defaults,
            // such as Json with encodeDefaults, still emit it.
            if (shouldEncodeElementDefault(descriptor, 2) || value.vastLoadTimeout != 8.0) {
                encodeDoubleElement(descriptor, 2, value.vastLoadTimeout)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.videoLoadTimeout != 8.0) {
                encodeDoubleElement(descriptor, 3, value.videoLoadTimeout)
            }
        }
    }
}
