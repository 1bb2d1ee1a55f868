/*
 * Serializes ParceledOfflineContentCallbacks as its bare ByteArray through inline encoding, so the
 * wrapper adds no structure level to the output. deserialize and serialize mirror each other, and
 * the format chooses how the byte array itself is represented.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package offline.persistence

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ByteArraySerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.InlineClassDescriptor

@OptIn(InternalSerializationApi::class)
object ParceledOfflineContentCallbacksSerializer : GeneratedSerializer<ParceledOfflineContentCallbacks> {
    override val descriptor: SerialDescriptor = run {
        // An inline descriptor with exactly one element, data, which ties the wrapper to its
        // single property.
        val serialDesc = InlineClassDescriptor("com.bitmovin.player.offline.persistence.ParceledOfflineContentCallbacks", this)
        serialDesc.addElement("data", false)
        serialDesc
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    override fun childSerializers(): Array<KSerializer<*>> {
        // ByteArraySerializer is the only child, matching the single element in the descriptor.
        return arrayOf(ByteArraySerializer)
    }
    override fun deserialize(decoder: Decoder): ParceledOfflineContentCallbacks {
        val desc = descriptor
        // decodeInline reads the underlying value directly, with no surrounding structure, and the
        // bytes are then wrapped again.
        val data = decoder.decodeInline(desc).decodeSerializableValue(ByteArraySerializer)
        return ParceledOfflineContentCallbacks(data)
    }
    override fun serialize(encoder: Encoder, value: ParceledOfflineContentCallbacks) {
        val desc = descriptor
        encoder.encodeInline(desc).encodeSerializableValue(ByteArraySerializer, value.data)
    }
}
