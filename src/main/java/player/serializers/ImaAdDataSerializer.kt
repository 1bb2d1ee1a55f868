/*
 * Writes DefaultImaAdData by copying its fields into an AdDataSurrogate and encoding that with the
 * surrogate's generated serializer, so the output has the surrogate's shape.
 */
package player.serializers

import ads.ima.DefaultImaAdData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A [KSerializer] implementation for [DefaultImaAdData].
 */
internal object ImaAdDataSerializer : KSerializer<DefaultImaAdData> {

    /**
     * The descriptor is taken from the surrogate so that it matches what serialize actually
     * writes.
     */
    override val descriptor: SerialDescriptor = AdDataSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: DefaultImaAdData) {
        // Each field is passed through unchanged. A field added to DefaultImaAdData is left out of
        // the output unless it is also added here and in the surrogate.
        val surrogate = AdDataSurrogate(
            survey = value.survey,
            bitrate = value.bitrate,
            adSystem = value.adSystem,
            wrapperAdIds = value.wrapperAdIds,
            wrapperAdSystems = value.wrapperAdSystems,
            wrapperCreativeIds = value.wrapperCreativeIds,
            advertiser = value.advertiser,
            creative = value.creative,
            delivery = value.delivery,
            mimeType = value.mimeType,
            dealId = value.dealId,
            trafficParameters = value.trafficParameters,
            adTitle = value.adTitle,
            adDescription = value.adDescription,
        )
        encoder.encodeSerializableValue(AdDataSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): DefaultImaAdData {
        throw NotImplementedError("Deserializing DefaultImaAdData not implemented")
    }
}
