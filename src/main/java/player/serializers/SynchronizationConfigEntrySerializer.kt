/*
 * Serializes SynchronizationConfigEntry as two required elements: source as a string at index 0
 * and method as a LiveSynchronizationMethod enum at index 1. Decoding marks each element it reads
 * in a bit mask and throws a missing-field error unless both appear. Encoding always writes both,
 * so its output passes that check.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.live.LiveSynchronizationMethod
import com.bitmovin.player.api.live.SynchronizationConfigEntry
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.createSimpleEnumSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import util.HashCombiner

internal object SynchronizationConfigEntrySerializer : KSerializer<SynchronizationConfigEntry> {
    override val descriptor: SerialDescriptor =

        HashCombiner.createDescriptor("com.bitmovin.player.api.live.SynchronizationConfigEntry", null, 2, "source", false)
        .apply {  addElement("method", isOptional = false)}

    override fun deserialize(decoder: Decoder): SynchronizationConfigEntry {
        var mask = 0b0
        val compositeDecoder = decoder.beginStructure(descriptor)
        var source: String? = null
        var method: LiveSynchronizationMethod? = null
        var continueLoop = true
        while (continueLoop) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> continueLoop = false
                0 -> {
                    // source is read as a non-null string, so an explicit null in the input fails
                    // here rather than at the !! below.
                    source = compositeDecoder.decodeStringElement(descriptor, 0)
                    mask = mask or 1
                }
                1 -> {
                    // The enum serializer is created on each call from the serial name and
                    // LiveSynchronizationMethod.values(). serialize creates an identical one, so
                    // both directions agree on the constants.
                    method = compositeDecoder.decodeSerializableElement(descriptor, 1, createSimpleEnumSerializer("com.bitmovin.player.api.live.LiveSynchronizationMethod", LiveSynchronizationMethod.values()), method)
                    mask = mask or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Example: input with only method leaves mask 2. Since 2 and 3 gives 2, not 3,
        // throwMissingFieldException reports source. Passing this check is what makes the two !!
        // below safe to evaluate.
        if (3 != (mask and 3)) {
            throwMissingFieldException(mask, 3, descriptor)
        }
        return SynchronizationConfigEntry(source!!, method!!)
    }

    override fun serialize(encoder: Encoder, obj: SynchronizationConfigEntry) {
        encoder.beginStructure(descriptor).also { ade ->
            ade.encodeStringElement(descriptor, 0, obj.source)
            // method is written with the same enum serializer that deserialize builds, so the
            // written value decodes back to the same constant.
            ade.encodeSerializableElement(descriptor, 1, createSimpleEnumSerializer("com.bitmovin.player.api.live.LiveSynchronizationMethod", LiveSynchronizationMethod.values()), obj.method)
        }.endStructure(descriptor)
    }
}
