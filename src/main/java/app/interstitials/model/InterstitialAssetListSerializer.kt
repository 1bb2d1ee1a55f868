/*
 * Encodes and decodes InterstitialAssetList as a structure with the single element ASSETS. That
 * element's value is coded by the companion's lazy list serializer, which uses
 * InterstitialAssetSerializer for each item. Decoding loops over the element indexes the decoder
 * reports until DECODE_DONE, records in a bit mask whether ASSETS arrived, and throws a
 * missing-field error if it did not. The file-level suppression allows the calls into
 * kotlinx.serialization internals such as GeneratedSerializer and throwMissingFieldException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.interstitials.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object InterstitialAssetListSerializer : GeneratedSerializer<InterstitialAssetList> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.advertising.interstitials.model.InterstitialAssetList") {
            // The descriptor, childSerializers and both coding paths all take the same lazy
            // serializer, so the element's description matches how it is read and written.
            element("ASSETS", InterstitialAssetList.lazySerializers[0].value.descriptor)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(InterstitialAssetList.lazySerializers[0].value)

    override fun deserialize(decoder: Decoder): InterstitialAssetList {
        val input = decoder.beginStructure(descriptor)
        var assets: List<InterstitialAsset>? = null
        // Bit 1 set means ASSETS was decoded; an empty input leaves 0 and fails the check after
        // the loop.
        var seen = 0
        var shouldContinue = true

        while (shouldContinue) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldContinue = false
                0                            -> {
                    assets =
                        input.decodeSerializableElement(descriptor, 0, InterstitialAssetList.lazySerializers[0].value, assets)
                    seen = 1
                }
                else                         -> throw UnknownFieldException(index)
            }
        }

        input.endStructure(descriptor)
        // ASSETS is required
        if ((seen and 1) != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        // The non-null assertion holds because the mask check above passes only after index 0 was
        // decoded.
        return InterstitialAssetList(assets = assets!!)
    }

    override fun serialize(encoder: Encoder, value: InterstitialAssetList) {
        val output = encoder.beginStructure(descriptor)
        // Writes the single element at index 0, matching the index the decoder expects.
        output.encodeSerializableElement(descriptor, 0, InterstitialAssetList.lazySerializers[0].value, value.assets)
        output.endStructure(descriptor)
    }

    /**
     * The list has no type parameters, so this array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        emptyArray()
}
