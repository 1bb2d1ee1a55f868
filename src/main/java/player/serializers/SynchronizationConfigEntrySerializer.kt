@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.live.LiveSynchronizationMethod
import com.bitmovin.player.api.live.SynchronizationConfigEntry
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.createSimpleEnumSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import util.HashCombiner

/**
 * Serializer for SynchronizationConfigEntry with two required elements: source at index 0 and
 * method at index 1.
 */
internal object SynchronizationConfigEntrySerializer : KSerializer<SynchronizationConfigEntry> {
    override val descriptor: SerialDescriptor =

        HashCombiner.createDescriptor("com.bitmovin.player.api.live.SynchronizationConfigEntry", null, 2, "source", false)
        .apply {  addElement("method", isOptional = false)}

    override fun deserialize(decoder: Decoder): SynchronizationConfigEntry {
        // Bit 1 marks source and bit 2 marks method; both must be set after the loop.
        var mask = 0b0
        val decoder1 = decoder.beginStructure(descriptor)
        var property1: String? = null
        var property2: LiveSynchronizationMethod? = null
        var continueLoop = true
        while (continueLoop) {
            when (val property = decoder1.decodeElementIndex(descriptor)) {
                -1 -> continueLoop = false
                0 -> {
                    property1 = decoder1.decodeStringElement(descriptor, 0)
                    mask = mask or 1
                }
                1 -> {
                    // method is decoded by enum constant name, so renaming a
                    // LiveSynchronizationMethod constant changes what is read and written.
                    property2 = decoder1.decodeSerializableElement(descriptor, 1, createSimpleEnumSerializer("com.bitmovin.player.api.live.LiveSynchronizationMethod", LiveSynchronizationMethod.values()), property2)
                    mask = mask or 2
                }
                else -> throw UnknownFieldException(property)
            }
        }
        decoder1.endStructure(descriptor)
        // If either element is absent, the error lists the missing fields before the !! below
        // could fail.
        if (3 != (mask and 3)) {
            throwMissingFieldException(mask, 3, descriptor)
        }
        return SynchronizationConfigEntry(property1!!, property2!!)
    }

    override fun serialize(encoder: Encoder, obj: SynchronizationConfigEntry) {
        encoder.beginStructure(descriptor).also { ade ->
            ade.encodeStringElement(descriptor, 0, obj.source)
            ade.encodeSerializableElement(descriptor, 1, createSimpleEnumSerializer("com.bitmovin.player.api.live.LiveSynchronizationMethod", LiveSynchronizationMethod.values()), obj.method)
        }.endStructure(descriptor)
    }
}
