/*
 * Writes a ScheduleSurrogate as a structure with one element per entry in adItems, each element
 * named by its position and encoded with AdItemSerializer.
 */
package player.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ScheduleSurrogateSerializer : KSerializer<ScheduleSurrogate> {

    /**
     * This fixed descriptor has no elements. serialize builds its own descriptor on each call,
     * because the number of elements depends on the list size.
     */
    override val descriptor : SerialDescriptor = buildClassSerialDescriptor ("ScheduleSurrogateDescriptor")

    override fun deserialize(decoder: Decoder) : ScheduleSurrogate =
        throw NotImplementedError("Deserializing ScheduleSurrogate not implemented")

    override fun serialize(encoder: Encoder, value: ScheduleSurrogate) {
        // Example: three ad items give elements named "0", "1" and "2", each described by
        // AdItemSerializer.descriptor. An empty list gives a structure with no elements.
        val scheduleDescriptor = buildClassSerialDescriptor("ScheduleSurrogateDescriptor") {
            value.adItems.withIndex().forEach { (i, _) -> element(i.toString(), AdItemSerializer.descriptor) }
        }
        // Encoding uses the per-call descriptor rather than the fixed one, so each index i passed
        // to encodeSerializableElement exists in it.
        encoder.beginStructure(scheduleDescriptor).apply {
            value.adItems.withIndex().forEach {
                (i, e) ->
                encodeSerializableElement(scheduleDescriptor, i, AdItemSerializer, e)
            } }.endStructure(scheduleDescriptor)
    }
}
