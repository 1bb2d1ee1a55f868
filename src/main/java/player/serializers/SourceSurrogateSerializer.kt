/*
 * Hand-written serializer for SourceSurrogate that writes an id string and a config, taking the
 * config serializer from the second entry of SourceSurrogate.childSerializers. It implements
 * GeneratedSerializer, so childSerializers and typeParametersSerializers report the element
 * serializers and the lack of type parameters to any code that asks. serialize opens and closes
 * the structure itself. deserialize reads the elements in any order, closes the structure and only
 * then checks through a bit mask that both id and config were read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.source.SourceConfig
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object SourceSurrogateSerializer : GeneratedSerializer<SourceSurrogate> {
    /**
     * Built lazily, so SourceSurrogate.childSerializers is first read on the first use of the
     * descriptor rather than when this object is created.
     */
    override val descriptor: SerialDescriptor by lazy {
        buildClassSerialDescriptor("com.bitmovin.player.json.serializers.SourceSurrogate") {
            element("id", String.serializer().descriptor)
            element("config", SourceSurrogate.childSerializers[1].value.descriptor)
        }
    }

    /**
     * The order must match the descriptor, with the String serializer for id at 0 and the config
     * serializer at 1.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), SourceSurrogate.childSerializers[1].value)


    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()


    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: SourceSurrogate) {
        val localDesc = this.descriptor
        val localOutput = encoder.beginStructure(localDesc)
        localOutput.encodeStringElement(localDesc, 0, value.id)
        // The cast is unchecked, so an entry that is not a SourceConfig serializer would fail only
        // when encoding runs.
        localOutput.encodeSerializableElement(localDesc, 1, SourceSurrogate.childSerializers[1].value as KSerializer<SourceConfig>, value.config)
        localOutput.endStructure(localDesc)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): SourceSurrogate {
        var id: String? = null
        var config: SourceConfig? = null
        var seen = 0
        val localDesc = this.descriptor
        val localInput = decoder.beginStructure(localDesc)
        // The same second entry is used as in serialize and the descriptor, so the three stay in
        // step.
        val localLazySerializers = SourceSurrogate.childSerializers

        while (true) {
            when (val index = localInput.decodeElementIndex(localDesc)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    id = localInput.decodeStringElement(localDesc, 0)
                    seen = seen or 1
                }
                1 -> {
                    // The current config is passed as the previous value, so a repeated config key
                    // overwrites the earlier one.
                    config = localInput.decodeSerializableElement(localDesc, 1, localLazySerializers[1].value as KSerializer<SourceConfig>, config)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed before the missing-field check, so an input lacking config is
        // fully consumed before the exception is thrown.
        localInput.endStructure(localDesc)
        // Both elements are required
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, localDesc)
        // After the check both bits are set, so id and config were both assigned and neither !!
        // can fail.
        return SourceSurrogate(id!!, config!!)
    }
}
