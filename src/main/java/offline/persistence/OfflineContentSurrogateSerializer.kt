/*
 * Encodes and decodes OfflineContentSurrogate as a five-element structure. The order is version,
 * contentId, rootFolder, sourceConfig, parceledCallbacks, and the descriptor, the child
 * serializers and both directions all use these indices. Decoding accepts elements in any order
 * the format delivers and records each one in a bit mask. Input that lacks a required element is
 * rejected, and a missing version becomes 0. Encoding leaves out a version equal to 0 unless the
 * format asks for defaults. The file-level Suppress is what lets it reach the library's internal
 * helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package offline.persistence

import com.bitmovin.player.api.source.SourceConfig
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object OfflineContentSurrogateSerializer : GeneratedSerializer<OfflineContentSurrogate> {
    override val descriptor: SerialDescriptor = run {
        // Formats such as JSON use the element names as keys, so renaming one breaks data already
        // stored. The count of 5 must equal the number of addElement calls.
        val serialDesc = PluginGeneratedSerialDescriptor("com.bitmovin.player.offline.persistence.OfflineContentSurrogate", this, 5)
        // The true flag marks version as the only optional element.
        serialDesc.addElement("version", true)
        serialDesc.addElement("contentId", false)
        serialDesc.addElement("rootFolder", false)
        serialDesc.addElement("sourceConfig", false)
        serialDesc.addElement("parceledCallbacks", false)
        serialDesc
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun childSerializers(): Array<KSerializer<*>> {
        // The order must match the descriptor's indices. The sourceConfig serializer is taken from
        // the surrogate's lazy table at index 3.
        return arrayOf(IntSerializer, StringSerializer, StringSerializer, OfflineContentSurrogate.typeSerializers[3]!!.value, ParceledOfflineContentCallbacksSerializer)
    }
    override fun deserialize(decoder: Decoder): OfflineContentSurrogate {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var version = 0
        var contentId: String? = null
        var rootFolder: String? = null
        var sourceConfig: SourceConfig? = null
        var parceledCallbacks: ByteArray? = null
        var decoding = true
        // The bits are 1 for version, 2 for contentId, 4 for rootFolder, 8 for sourceConfig and 16
        // for parceledCallbacks.
        var seen = 0
        var index:Int
        loop@ while (decoding) {
            index=composite.decodeElementIndex(desc)
            when (index) {
                0 -> {version=composite.decodeIntElement(desc, 0)
                    seen=seen or 1}
                1 -> {contentId=composite.decodeStringElement(desc, 1)
                    seen=seen or 2}
                2 -> {rootFolder=composite.decodeStringElement(desc, 2)
                    seen=seen or 4}
                3 -> {val sourceConfigSerializer: KSerializer<SourceConfig> = (OfflineContentSurrogate.typeSerializers[3]!!.value as KSerializer<SourceConfig>)
                    // The previous value is passed in so that formats which merge repeated keys
                    // can combine them.
                    sourceConfig=composite.decodeSerializableElement(desc, 3, sourceConfigSerializer, sourceConfig)
                    seen=seen or 8}
                // Any bytes read earlier are wrapped back into the value class as the previous
                // value, and the result is unwrapped to .data for storage.
                4 -> {parceledCallbacks=composite.decodeSerializableElement(desc, 4, ParceledOfflineContentCallbacksSerializer, parceledCallbacks?.let { data -> ParceledOfflineContentCallbacks(data) }).data
                    seen=seen or 16}
                // DECODE_DONE ends the loop. Any index outside 0 to 4 throws instead.
                CompositeDecoder.DECODE_DONE -> decoding = false
                else -> throw UnknownFieldException(index)
            }
        }
        // Closes the structure before the fields are checked and the object is built.
        composite.endStructure(desc)
        // Only "version" is optional; all other fields (mask 30) must have been read.
        if (seen and 30 != 30) {
            throwMissingFieldException(seen, 30, desc)
        }
        return OfflineContentSurrogate(if (seen and 1 == 0) 0 else version, contentId!!, rootFolder!!, sourceConfig!!, ParceledOfflineContentCallbacks(parceledCallbacks!!))
    }
    override fun serialize(encoder: Encoder, value: OfflineContentSurrogate) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        // With default settings, a version of 0 is not written. deserialize then restores it as 0,
        // so the round trip keeps the value.
        if (composite.shouldEncodeElementDefault(desc, 0) || value.version != 0) {
            composite.encodeIntElement(desc, 0, value.version)
        }
        composite.encodeStringElement(desc, 1, value.contentId)
        composite.encodeStringElement(desc, 2, value.rootFolder)
        val sourceConfigSerializer: KSerializer<SourceConfig> = OfflineContentSurrogate.typeSerializers[3]!!.value as KSerializer<SourceConfig>
        composite.encodeSerializableElement(desc, 3, sourceConfigSerializer, value.sourceConfig)
        composite.encodeSerializableElement(desc, 4, ParceledOfflineContentCallbacksSerializer, value.parceledCallbacks)
        composite.endStructure(desc)
    }
}
