/*
 * Reads and writes a private-frame surrogate by hand with four required elements: owner,
 * privateData as a byte array, id and type. The descriptor, childSerializers, deserialize and
 * serialize all share the index order 0 to 3. Decoding records each arrival in a bitmask that must
 * reach 15 before the surrogate is built, so a missing element fails with the element named
 * instead of a null error.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object PrivFrameSurrogateSerializer
	: GeneratedSerializer<PrivFrameSurrogate> {

	override val descriptor: SerialDescriptor =

		PluginGeneratedSerialDescriptor(
			serialName = "com.bitmovin.player.json.serializers.PrivFrameSurrogate",
			generatedSerializer = this,
			elementsCount = 4
		).also { serialDescriptor ->
			serialDescriptor.addElement("owner", isOptional = false)
			serialDescriptor.addElement("privateData", isOptional = false)
			serialDescriptor.addElement("id", isOptional = false)
			serialDescriptor.addElement("type", isOptional = false)
		}

	// One entry per element index: privateData at index 1 uses ByteArraySerializer, and the other
	// three are strings.
	@Suppress("DuplicatedCode")
	override fun childSerializers(): Array<KSerializer<*>> {

		return arrayOf(
			String.serializer(),
			ByteArraySerializer(),
			String.serializer(),
			String.serializer()
		)
	}

	override fun deserialize(decoder: Decoder): PrivFrameSurrogate {

		var owner: String? = null
		// Unset fields stay null; the seen bitmask is checked before building the surrogate to
		// report missing ones.
		var privateData: ByteArray? = null
		var id: String? = null
		var type: String? = null

		val input: CompositeDecoder = decoder.beginStructure(descriptor = descriptor)
		// Bit n is set when index n is decoded: owner sets 1, privateData 2, id 4 and type 8.
		var property = 0
		var index: Int
		loop@ while (true) {
			index = input.decodeElementIndex(descriptor = descriptor)
			// -1 is CompositeDecoder.DECODE_DONE, so the loop stops once the decoder has no more
			// elements.
			if (index == -1) {
				break@loop
			}

			when (index) {
				0 -> {
					owner = input.decodeStringElement(descriptor = descriptor, index = 0)
					property = property or 1
				}
				1 -> {
					privateData =
						input.decodeSerializableElement(
							descriptor = descriptor,
							index = 1,
							deserializer = ByteArraySerializer(),
							previousValue = privateData
						)
					property = property or 2
				}
				2 -> {
					id = input.decodeStringElement(descriptor = descriptor, index = 2)
					property = property or 4
				}
				3 -> {
					type = input.decodeStringElement(descriptor = descriptor, index = 3)
					property = property or 8
				}
				else -> throw UnknownFieldException(index)
			}
		}

		input.endStructure(descriptor = descriptor)

		// 15 is 1 or 2 or 4 or 8, meaning all four elements are present. For example, input
		// lacking type leaves 7, and the call reports the element whose bit is missing.
		if (property != 15) {
			throwMissingFieldException(property, 15, descriptor)
		}

		// Every !! here comes after the 15 check, which proves each variable was assigned by its
		// branch.
		return PrivFrameSurrogate(
			owner = owner!!,
			privateData = privateData!!,
			id = id!!,
			type = type!!
		)
	}

	@Suppress("DuplicatedCode")
	override fun serialize(encoder: Encoder, value: PrivFrameSurrogate) {
		val output: CompositeEncoder = encoder.beginStructure(descriptor = descriptor)

		// All four elements are written unconditionally in index order, mirroring the rule that
		// all four must be present when decoding.
		output.encodeStringElement(descriptor = descriptor, index = 0, value = value.owner)
		output.encodeSerializableElement(
			descriptor = descriptor,
			index = 1,
			serializer = ByteArraySerializer(),
			value = value.privateData
		)
		output.encodeStringElement(descriptor = descriptor, index = 2, value = value.id)
		output.encodeStringElement(descriptor = descriptor, index = 3, value = value.type)

		output.endStructure(descriptor = descriptor)
	}

	// The surrogate has no type parameters, so the array is empty.
	override fun typeParametersSerializers(): Array<KSerializer<*>> {
		return emptyArray()
	}
}
