/*
 * Serializes an impression event as a one-element structure whose only element, data, is required
 * and handled by a ContextualSerializer, which resolves ImpressionPayload from the serializers
 * module. Decoding loops until DECODE_DONE, then checks that data was seen before wrapping it in
 * ImpressionData.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import util.HashCombiner
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwMissingFieldException
import com.bitmovin.player.api.event.data.ImpressionData as ImpressionPayload
import player.events.ImpressionData

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@Suppress("HardCodedStringLiteral")
object PlayerEventImpressionSerializer : KSerializer<ImpressionData> {
	override val descriptor: SerialDescriptor = HashCombiner.createDescriptor(
		"com.bitmovin.player.api.event.PlayerEvent.Impression",
		null,
		1,
		"data",
		false,
	)

	override fun deserialize(decoder: Decoder): ImpressionData {
		val input: CompositeDecoder = decoder.beginStructure(descriptor = descriptor)
		var data: ImpressionPayload? = null
		var property = 0
		var decoding = true

		while (decoding) {
			when (val index = input.decodeElementIndex(descriptor = descriptor)) {
				CompositeDecoder.DECODE_DONE -> decoding = false
				0 -> {
					data = input.decodeSerializableElement(descriptor = descriptor, index = 0, deserializer = ContextualSerializer(ImpressionPayload::class, null, emptyArray()), previousValue = data)
					// Plain assignment is enough here instead of or, because 0x01 is the only bit.
					// A repeated data element just sets it again, and the later value wins.
					property = 0x01
				}
				else -> throw UnknownFieldException(index)
			}
		}

		input.endStructure(descriptor = descriptor)

		// "data" is required
		if (property != 0x01) {
			// Reaching this means the mask is 0, so the call reports data as missing against the
			// required mask 0x01.
			throwMissingFieldException(property, 0x01, descriptor)
		}
		return ImpressionData(
			data = data as ImpressionPayload,
		)
	}

	override fun serialize(encoder: Encoder, value: ImpressionData) {
		val output: CompositeEncoder = encoder.beginStructure(descriptor = descriptor)

		// data is always written, matching the requirement that deserialize enforces on the way
		// back in.
		output.encodeSerializableElement(descriptor = descriptor, index = 0, serializer = ContextualSerializer(ImpressionPayload::class, null, emptyArray()), value = value.data)

		output.endStructure(descriptor = descriptor)
	}
}
