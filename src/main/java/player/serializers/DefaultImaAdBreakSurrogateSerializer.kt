/*
 * Reads and writes an ad break surrogate by hand as a nine-element structure, in the shape the
 * serialization plugin generates. The descriptor fixes each element's name and index.
 * childSerializers lists one serializer per index, and deserialize and serialize walk the same
 * index order. At indices 3, 6 and 8 the serializers are borrowed from
 * DefaultImaAdBreakSurrogate.typeSerializers instead of built-ins. Decoding records which elements
 * arrived in a bitmask, which is handed to the surrogate's constructor as seen1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import app.advertising.SourceInfo
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object DefaultImaAdBreakSurrogateSerializer
	: GeneratedSerializer<DefaultImaAdBreakSurrogate> {

	// Element indices follow the order of these addElement calls, 0 through 8. Every when branch,
	// childSerializers entry and encode call uses the same numbers, and only ads is marked
	// optional, so formats may omit it.
	override val descriptor: SerialDescriptor =

		PluginGeneratedSerialDescriptor(
			serialName = "com.bitmovin.player.json.serializers.DefaultImaAdBreakSurrogate",
			generatedSerializer = this,
			elementsCount = 9
		).also { serialDescriptor ->
			serialDescriptor.addElement("replaceContentDuration", isOptional = false)
			serialDescriptor.addElement("id", isOptional = false)
			serialDescriptor.addElement("scheduleTime", isOptional = false)
			serialDescriptor.addElement("fallbackTags", isOptional = false)
			serialDescriptor.addElement("position", isOptional = false)
			serialDescriptor.addElement("skippableAfter", isOptional = false)
			serialDescriptor.addElement("tag", isOptional = false)
			serialDescriptor.addElement("currentFallbackIndex", isOptional = false)
			serialDescriptor.addElement("ads", isOptional = true)
		}

	@Suppress("DuplicatedCode")
	override fun childSerializers(): Array<KSerializer<*>> {
		// Indices 3, 6 and 8 come from the surrogate's shared serializer table, read through
		// .value, and match the unchecked casts used in deserialize and serialize.
		val innerSerializers = DefaultImaAdBreakSurrogate.typeSerializers

		return arrayOf(
			Double.serializer().nullable,
			String.serializer(),
			Double.serializer(),
			innerSerializers[3].value,
			String.serializer(),
			Double.serializer().nullable,
			innerSerializers[6].value,
			Int.serializer().nullable,
			innerSerializers[8].value
		)
	}

	@Suppress("UNCHECKED_CAST")
	override fun deserialize(decoder: Decoder): DefaultImaAdBreakSurrogate {

		// Each local starts unset. scheduleTime is a non-null Double, so it starts at 0.0 and
		// keeps that value if the element never arrives.
		var replaceContentDuration: Double? = null
		var id: String? = null
		var scheduleTime: Double = 0.0
		var fallbackTags: Array<SourceInfo>? = null
		var position: String? = null
		var skippableAfter: Double? = null
		var tag: SourceInfo? = null
		var currentFallbackIndex: Int? = null
		var ads: List<*>? = null

		val input: CompositeDecoder = decoder.beginStructure(descriptor)
		// Bitmask of decoded elements, with bit n for index n. For example, input holding only id
		// and scheduleTime leaves it at 2 or 4 = 6, and that number is passed on as seen1.
		var property = 0
		var index: Int
		loop@ while (true) {
			index = input.decodeElementIndex(descriptor = descriptor)
			// -1 is CompositeDecoder.DECODE_DONE, the decoder's signal that no elements remain.
			if (index == -1) {
				break@loop
			}

			val innerSerializers = DefaultImaAdBreakSurrogate.typeSerializers
			// Elements are handled in whatever order the format yields them. A repeated element is
			// decoded again with the earlier value as previousValue, and its bit stays set.
			when (index) {
				0 -> {
					replaceContentDuration =
						input.decodeNullableSerializableElement(
							descriptor = descriptor,
							index = 0,
							deserializer = Double.serializer(),
							previousValue = replaceContentDuration
						)
					property = property or 1
				}
				1 -> {
					id = input.decodeStringElement(descriptor = descriptor, index = 1)
					property = property or 2
				}
				2 -> {
					scheduleTime = input.decodeDoubleElement(descriptor = descriptor, index = 2)
					property = property or 4
				}
				3 -> {
					// The unchecked cast assumes typeSerializers[3] handles Array<SourceInfo>, the
					// same entry childSerializers reports for this index; indices 6 and 8 below
					// rely on the same pairing.
					fallbackTags = input.decodeSerializableElement(
						descriptor = descriptor,
						index = 3,
						deserializer = innerSerializers[3].value as KSerializer<Array<SourceInfo>>,
						previousValue = fallbackTags
					)
					property = property or 8
				}
				4 -> {
					position = input.decodeStringElement(descriptor = descriptor, index = 4)
					property = property or 16
				}
				5 -> {
					skippableAfter =
						input.decodeNullableSerializableElement(
							descriptor = descriptor,
							index = 5,
							deserializer = Double.serializer(),
							previousValue = skippableAfter
						)
					property = property or 32
				}
				6 -> {
					tag =
						input.decodeSerializableElement(
							descriptor = descriptor,
							index = 6,
							deserializer = innerSerializers[6].value as KSerializer<SourceInfo>,
							previousValue = tag
						)
					property = property or 64
				}
				7 -> {
					currentFallbackIndex =
						input.decodeNullableSerializableElement(
							descriptor = descriptor,
							index = 7,
							deserializer = Int.serializer(),
							previousValue = currentFallbackIndex
						)
					property = property or 128
				}
				8 -> {
					ads =
						input.decodeSerializableElement(
							descriptor = descriptor,
							index = 8,
							deserializer = innerSerializers[8].value as KSerializer<List<*>>,
							previousValue = ads
						)
					property = property or 256
				}
				else -> throw UnknownFieldException(index)
			}
		}

		// endStructure runs only after DECODE_DONE, so the decoder finishes the structure before
		// the surrogate is built.
		input.endStructure(descriptor = descriptor)

		// Elements that never arrived reach the constructor as their initial values, alongside
		// seen1, the mask of the elements that were actually read.
		return DefaultImaAdBreakSurrogate(
			seen1 = property,
			replaceContentDuration = replaceContentDuration,
			id = id,
			scheduleTime = scheduleTime,
			fallbackTags = fallbackTags,
			position = position,
			skippableAfter = skippableAfter,
			tag = tag,
			currentFallbackIndex = currentFallbackIndex,
			ads = ads
		)
	}

	@Suppress("DuplicatedCode", "UNCHECKED_CAST")
	override fun serialize(encoder: Encoder, value: DefaultImaAdBreakSurrogate) {
		// Elements 0 through 7 are always written in index order, and null values are still
		// emitted through the nullable element encoders.
		val output: CompositeEncoder = encoder.beginStructure(descriptor = descriptor)
		val innerSerializers = DefaultImaAdBreakSurrogate.typeSerializers

		output.encodeNullableSerializableElement(
			descriptor = descriptor,
			index = 0,
			serializer = Double.serializer(),
			value = value.replaceContentDuration
		)
		output.encodeStringElement(descriptor = descriptor, index = 1, value = value.id)
		output.encodeDoubleElement(descriptor = descriptor, index = 2, value = value.scheduleTime)
		output.encodeSerializableElement(
			descriptor = descriptor,
			index = 3,
			serializer = innerSerializers[3].value as KSerializer<Array<SourceInfo>>,
			value = value.fallbackTags
		)
		output.encodeStringElement(descriptor = descriptor, index = 4, value = value.position)
		output.encodeNullableSerializableElement(
			descriptor = descriptor,
			index = 5,
			serializer = Double.serializer(),
			value = value.skippableAfter
		)
		output.encodeSerializableElement(
			descriptor = descriptor,
			index = 6,
			serializer = innerSerializers[6].value as KSerializer<SourceInfo>,
			value = value.tag
		)
		output.encodeNullableSerializableElement(
			descriptor = descriptor,
			index = 7,
			serializer = Int.serializer(),
			value = value.currentFallbackIndex
		)
		// "ads" is optional: only written when defaults are encoded or it differs from an empty list
		if (output.shouldEncodeElementDefault(descriptor = descriptor, index = 8) ||
			value.ads != ArrayList<Any?>()
		) {
			output.encodeSerializableElement(
				descriptor = descriptor,
				index = 8,
				serializer = innerSerializers[8].value as KSerializer<List<*>>,
				value = value.ads
			)
		}

		output.endStructure(descriptor = descriptor)
	}

	// The surrogate has no type parameters, so there are no serializers to supply.
	override fun typeParametersSerializers(): Array<KSerializer<*>> {
		return emptyArray()
	}
}
