@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object CommentFrameSurrogateSerializer : GeneratedSerializer<CommentFrameSurrogate> {
    /**
     * Every element is required; the plugin-style constructor gets the seen mask to check that all
     * five were present.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.CommentFrameSurrogate", this, 5).apply {
        addElement("language", false)
        addElement("description", false)
        addElement("text", false)
        addElement("id", false)
        addElement("type", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
    )

    /**
     * Locals stay null until read; absent fields are reported by the constructor through the seen
     * mask rather than here.
     */
    override fun deserialize(decoder: Decoder): CommentFrameSurrogate {
        val desc = descriptor
        val c = decoder.beginStructure(desc)
        var reading = true
        var seen = 0
        var language: String? = null
        var description: String? = null
        var text: String? = null
        var id: String? = null
        var type: String? = null
        while (reading) {
            val index = c.decodeElementIndex(desc)
            when (index) {
                -1 -> reading = false
                0 -> {
                    language = c.decodeStringElement(desc, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    description = c.decodeStringElement(desc, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    text = c.decodeStringElement(desc, 2)
                    seen = seen or 0x4
                }
                3 -> {
                    id = c.decodeStringElement(desc, 3)
                    seen = seen or 0x8
                }
                4 -> {
                    type = c.decodeStringElement(desc, 4)
                    seen = seen or 0x10
                }
                else -> throw UnknownFieldException(index)
            }
        }
        c.endStructure(desc)
        // Argument order follows the constructor, where seen comes before type, not the descriptor
        // order.
        return CommentFrameSurrogate(
            language,
            description,
            text,
            id,
            seen,
            type,
        )
    }

    override fun serialize(encoder: Encoder, value: CommentFrameSurrogate) {
        val desc = descriptor
        val c = encoder.beginStructure(desc)
        c.encodeStringElement(desc, 0, value.language)
        c.encodeStringElement(desc, 1, value.description)
        c.encodeStringElement(desc, 2, value.text)
        c.encodeNullableSerializableElement(desc, 3, String.serializer(), value.id)
        c.encodeStringElement(desc, 4, value.type)
        c.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
