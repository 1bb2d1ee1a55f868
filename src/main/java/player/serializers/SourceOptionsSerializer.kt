/*
 * Converts SourceOptionsContainer to and from a structure of three optional, nullable elements:
 * persistentPoster, startOffset and startOffsetTimelineReference. Serialization writes only the
 * fields that are non-null, and deserialization leaves any absent element null, so a container
 * round-trips with its nulls intact. The descriptor is built once in DESCRIPTOR and returned by
 * the descriptor getter, and both directions follow its index order.
 */
package player.serializers

import com.bitmovin.player.api.source.TimelineReferencePoint
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@OptIn(ExperimentalSerializationApi::class)
internal object SourceOptionsSerializer : KSerializer<SourceOptionsContainer> {
    private val DESCRIPTOR: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.json.serializers.SourceOptionsContainer") {
            // Marking the elements optional tells formats that missing fields are allowed, which
            // matches serialize skipping nulls.
            element("persistentPoster", Boolean.serializer().nullable.descriptor, isOptional = true)
            element("startOffset", Double.serializer().nullable.descriptor, isOptional = true)
            element("startOffsetTimelineReference", TimelineReferencePointSerializer.nullable.descriptor, isOptional = true)
        }

    override fun deserialize(decoder: Decoder): SourceOptionsContainer {
        return decoder.decodeStructure(descriptor) {
            // Each field starts as null, so an element missing from the input stays null in the
            // container.
            var persistentPoster: Boolean? = null
            var startOffset: Double? = null
            var startOffsetTimelineReference: TimelineReferencePoint? = null

            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    // No seen mask is kept here. A repeated element overwrites the earlier one,
                    // and no element is required.
                    0 -> persistentPoster = decodeNullableSerializableElement(descriptor, index, Boolean.serializer(), persistentPoster)
                    1 -> startOffset = decodeNullableSerializableElement(descriptor, index, Double.serializer(), startOffset)
                    2 -> startOffsetTimelineReference = decodeNullableSerializableElement(descriptor, index, TimelineReferencePointSerializer, startOffsetTimelineReference)
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }

            // For example, input with only startOffset 5.0 yields a container of null, 5.0 and
            // null.
            SourceOptionsContainer(persistentPoster, startOffset, startOffsetTimelineReference)
        }
    }

    override val descriptor: SerialDescriptor
        get() = DESCRIPTOR

    override fun serialize(encoder: Encoder, value: SourceOptionsContainer) {
        encoder.encodeStructure(DESCRIPTOR) {
            // A null field is skipped entirely rather than written as null, so an all-null
            // container produces an empty structure.
            value.persistentPoster?.let {
                encodeNullableSerializableElement(DESCRIPTOR, 0, Boolean.serializer(), it)
            }
            value.startOffset?.let {
                encodeNullableSerializableElement(DESCRIPTOR, 1, Double.serializer(), it)
            }
            value.startOffsetTimelineReference?.let {
                encodeNullableSerializableElement(DESCRIPTOR, 2, TimelineReferencePointSerializer, it)
            }
        }
    }
}


/** Holds source-specific options that are encoded using a custom [KSerializer]. */
internal data class SourceOptionsContainer (
    val persistentPoster: Boolean?,
    val startOffset: Double?,
    val startOffsetTimelineReference: TimelineReferencePoint?,
)
