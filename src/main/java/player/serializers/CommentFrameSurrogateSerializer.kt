/*
 * Maps a CommentFrameSurrogate to a structure of five string elements (language, description,
 * text, id and type) and builds one back from that structure. Element indices 0 to 4 must agree
 * across the descriptor, childSerializers, deserialize and serialize. Because the descriptor is
 * created with this serializer, it takes its element descriptors from childSerializers.
 * deserialize records each field it reads in a bit mask. It then checks that mask for completeness
 * before it builds the surrogate.
 */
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object CommentFrameSurrogateSerializer : GeneratedSerializer<CommentFrameSurrogate> {
    /**
     * Every element is required; deserialize checks the seen mask to report any of the five that
     * was absent.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.CommentFrameSurrogate", this, 5).apply {
        addElement("language", false)
        addElement("description", false)
        addElement("text", false)
        addElement("id", false)
        addElement("type", false)
    }

    /**
     * Entry i must be the serializer for descriptor element i; all five are plain non-null
     * strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
    )

    /**
     * Locals stay null until read; absent fields are reported through the seen mask before the
     * surrogate is built.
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
            // An index of -1 is CompositeDecoder.DECODE_DONE, which ends the loop. Any index above
            // 4 is rejected.
            when (index) {
                -1 -> reading = false
                0 -> {
                    language = c.decodeStringElement(desc, 0)
                    // Element i sets bit 1 shl i, from 0x1 for language up to 0x10 for type, so a
                    // full read leaves 0x1f.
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
        // Example: if type is absent, seen is 0x0f, and 0x0f and 0x1f is 0x0f, not 0x1f, so the
        // exception reports element 4.
        if ((seen and 0x1f) != 0x1f) throwMissingFieldException(seen, 0x1f, desc)
        // The arguments follow descriptor order: language, description, text, id, type.
        return CommentFrameSurrogate(
            language!!,
            description!!,
            text!!,
            id,
            type!!,
        )
    }

    override fun serialize(encoder: Encoder, value: CommentFrameSurrogate) {
        val desc = descriptor
        val c = encoder.beginStructure(desc)
        c.encodeStringElement(desc, 0, value.language)
        c.encodeStringElement(desc, 1, value.description)
        c.encodeStringElement(desc, 2, value.text)
        // id is written through the nullable element path, so a null id is written as an explicit
        // null element and is not dropped.
        c.encodeNullableSerializableElement(desc, 3, String.serializer(), value.id)
        c.encodeStringElement(desc, 4, value.type)
        c.endStructure(desc)
    }

    /**
     * The surrogate has no type parameters, so there are no type-parameter serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
