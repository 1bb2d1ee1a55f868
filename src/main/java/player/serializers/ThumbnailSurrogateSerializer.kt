/*
 * Converts an image cue to and from an eight-element structure: start and end times as doubles, a
 * Uri, a text string and four optional integer coordinates. The descriptor, childSerializers and
 * both transfer methods share one index scheme, with the Uri serializer borrowed from slot 2 of
 * ImageCue.childSerializers. Decoding records present indices as bits handed to the ImageCue
 * constructor. Encoding always writes the first four elements and skips any coordinate equal to
 * -1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import android.net.Uri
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
object ThumbnailSurrogateSerializer : GeneratedSerializer<ImageCue> {
    /**
     * Passing this lets the descriptor take element descriptors from childSerializers, so the
     * eight slots there must follow the addElement order below. Start, end, url and text are
     * required; the coordinates are optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.bitmovin.player.json.serializers.ThumbnailSurrogate",
        this,
        8
    ).apply {
        addElement("start", false)
        addElement("end", false)
        addElement("url", false)
        addElement("text", false)
        addElement("x", true)
        addElement("y", true)
        addElement("w", true)
        addElement("h", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = arrayOfNulls<KSerializer<*>>(8)
        val lazySerializers = ImageCue.childSerializers
        serializers[0] = Double.serializer()
        serializers[1] = Double.serializer()
        serializers[2] = lazySerializers[2].value
        serializers[3] = String.serializer()
        // One Int serializer instance serves all four coordinate slots.
        val intSerializer = Int.serializer()
        serializers[4] = intSerializer
        serializers[5] = intSerializer
        serializers[6] = intSerializer
        serializers[7] = intSerializer
        @Suppress("UNCHECKED_CAST") return serializers as Array<KSerializer<*>>
    }

    override fun deserialize(decoder: Decoder): ImageCue {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        val lazySerializers = ImageCue.childSerializers
        // Bit i is set when index i is read. Input with every required element but no coordinates
        // yields 1 or 2 or 4 or 8, which is 15.
        var seenMask = 0
        var start = 0.0
        var end = 0.0
        var url = null as Uri?
        var text = null as String?
        var x = 0
        var y = 0
        var w = 0
        var h = 0
        var reading = true
        while (reading) {
            val index = input.decodeElementIndex(desc)
            when (index) {
                -1 -> reading = false
                0 -> {
                    start = input.decodeDoubleElement(desc, 0)
                    seenMask = seenMask or 1
                }
                1 -> {
                    end = input.decodeDoubleElement(desc, 1)
                    seenMask = seenMask or 2
                }
                2 -> {
                    url = input.decodeSerializableElement(desc, 2, lazySerializers[2].value as KSerializer<Uri>, url)
                    seenMask = seenMask or 4
                }
                3 -> {
                    text = input.decodeStringElement(desc, 3)
                    seenMask = seenMask or 8
                }
                4 -> {
                    x = input.decodeIntElement(desc, 4)
                    seenMask = seenMask or 16
                }
                5 -> {
                    y = input.decodeIntElement(desc, 5)
                    seenMask = seenMask or 32
                }
                6 -> {
                    w = input.decodeIntElement(desc, 6)
                    seenMask = seenMask or 64
                }
                7 -> {
                    h = input.decodeIntElement(desc, 7)
                    seenMask = seenMask or 128
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(desc)
        // No required-element check happens here; the mask goes to the constructor unchanged.
        return ImageCue(seenMask, start, end, url, text, x, y, w, h)
    }

    override fun serialize(encoder: Encoder, value: ImageCue) {
        encoder.beginStructure(descriptor).apply {
            encodeDoubleElement(descriptor, 0, value.startTime)
            encodeDoubleElement(descriptor, 1, value.endTime)
            // The Uri serializer comes from the same lazy slot that decoding uses, so both
            // directions share one Uri form.
            encodeSerializableElement(descriptor, 2, ImageCue.childSerializers[2].value as KSerializer<Uri>, value.uri)
            encodeStringElement(descriptor, 3, value.text)
            // -1 marks an unset coordinate, which is left out.
            val x = value.left
            // Coordinates are skipped only when they equal -1, without consulting
            // shouldEncodeElementDefault. For example, left 10 with top -1 writes element 4 and
            // omits element 5.
            if (x != -1) {
                encodeIntElement(descriptor, 4, x)
            }
            val y = value.top
            if (y != -1) {
                encodeIntElement(descriptor, 5, y)
            }
            val w = value.right
            if (w != -1) {
                encodeIntElement(descriptor, 6, w)
            }
            val h = value.bottom
            if (h != -1) {
                encodeIntElement(descriptor, 7, h)
            }
        }.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
