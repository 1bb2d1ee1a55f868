/*
 * Serializes the AdStarted event as eight elements in fixed index order: clientType,
 * clickThroughUrl, indexInQueue, duration, timeOffset, position, skipOffset and ad. Decoding reads
 * elements in whatever order the decoder reports them and sets one bit per element in a mask.
 * Afterwards it demands the first seven, so only ad may be absent, and then it becomes null.
 * Encoding writes the first seven unconditionally and writes ad only when it is set or when
 * defaults are requested. Object values go through contextual serializers that fall back to the
 * enum or polymorphic serializer.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import app.advertising.AdItem2
import com.bitmovin.player.api.advertising.AdSourceType
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import player.events.AdStarted
import util.HashCombiner

internal object AdStartedSerializer : KSerializer<AdStarted> {

    /**
     * Only ad is flagged optional. This matches the decode check, which treats bits 0 to 6 as
     * required and bit 7 as optional.
     */
    override val descriptor: SerialDescriptor =
        HashCombiner.createDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdStarted",null,8,
        "clientType", false)
        .apply {
            addElement("clickThroughUrl", false)
            addElement("indexInQueue", false)
            addElement("duration", false)
            addElement("timeOffset", false)
            addElement("position", false)
            addElement("skipOffset", false)
            addElement("ad", true)
        }

    override fun deserialize(decoder: Decoder): AdStarted {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var continueLoop = true
        var mask = 0
        // Nullable holders start at null and numbers at zero. Apart from ad, these starting values
        // never reach the result, because the required check below rejects any input that leaves
        // one of them unread.
        var clientType: AdSourceType? = null
        var clickThroughUrl: String? = null
        var ad: AdItem2? = null
        var duration = 0.0
        var timeOffset = 0.0
        var skipOffset = 0.0
        var position: String? = null
        var indexInQueue = 0
        while (continueLoop) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> continueLoop = false
                0 -> {
                    // The module's contextual serializer for AdSourceType is used when registered;
                    // otherwise the enum's own serializer is used, made nullable so a null
                    // clientType can be read.
                    clientType = compositeDecoder.decodeNullableSerializableElement(descriptor, 0,ContextualSerializer(AdSourceType::class,
                        AdSourceType.serializer().nullable as KSerializer<AdSourceType>, arrayOf()),  clientType)
                    mask = mask or 1
                }
                1 ->{
                    // clickThroughUrl and position are required keys, but their values may be
                    // null.
                    clickThroughUrl = compositeDecoder.decodeNullableSerializableElement(descriptor, 1,StringSerializer,  clickThroughUrl)
                    mask = mask or 2
                }
                2 -> {
                    indexInQueue = compositeDecoder.decodeIntElement(descriptor, 2)
                    mask = mask or 4
                }
                3 ->{
                    duration = compositeDecoder.decodeDoubleElement(descriptor, 3)
                    mask = mask or 8
                }
                4 ->{
                    timeOffset = compositeDecoder.decodeDoubleElement(descriptor, 4)
                    mask = mask or 16
                }
                5 -> {
                    position = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, StringSerializer, position)
                    mask = mask or 32
                }
                6 ->{
                    skipOffset = compositeDecoder.decodeDoubleElement(descriptor, 6)
                    mask = mask or 64
                }
                7 -> {
                    // ad resolves through the module's contextual AdItem2 serializer, falling back
                    // to nullable polymorphic decoding of AdItem2.
                    ad = compositeDecoder.decodeNullableSerializableElement(descriptor, 7, ContextualSerializer(AdItem2::class,
                        PolymorphicSerializer(AdItem2::class, arrayOf()).nullable as KSerializer<AdItem2>, arrayOf()),  ad)
                    mask = mask or 128
                }
                else -> throw UnknownFieldException(index)
            }
        }

        compositeDecoder.endStructure(descriptor)

        // 127 covers bits 0 to 6. Example: input lacking position gives mask 127 minus 32 = 95,
        // the check fails, and throwMissingFieldException reports position. Input lacking only ad
        // keeps bits 0 to 6 set and passes.
        if (127 != (mask and 127)) {
            throwMissingFieldException(mask, 127, descriptor)
        }
        // Constructor arguments follow element index order. ad falls back to null when bit 7 (128)
        // is unset.
        return AdStarted(clientType, clickThroughUrl, indexInQueue, duration, timeOffset, position, skipOffset,
            if ((mask and 128) == 0) null else ad)
    }

    override fun serialize(encoder: Encoder, obj: AdStarted) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Every required element is written even when its value is null, so output from this
        // method always carries the seven keys deserialize demands.
        compositeEncoder.encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AdSourceType::class,
            AdSourceType.serializer().nullable as KSerializer<AdSourceType>, arrayOf()),  obj.clientType)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 1, StringSerializer,  obj.clickThroughUrl)
        compositeEncoder.encodeIntElement(descriptor, 2, obj.indexInQueue)
        compositeEncoder.encodeDoubleElement(descriptor, 3, obj.duration)
        compositeEncoder.encodeDoubleElement(descriptor, 4, obj.timeOffset)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 5, StringSerializer, obj.position)
        compositeEncoder.encodeDoubleElement(descriptor, 6, obj.skipOffset)
        // ad is skipped when null unless shouldEncodeElementDefault asks for it; on decode, a
        // skipped ad then becomes null again.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 7) || obj.ad != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 7, ContextualSerializer(AdItem2::class,
                PolymorphicSerializer(AdItem2::class, arrayOf()).nullable as KSerializer<AdItem2>, arrayOf()),  obj.ad)
        }
        compositeEncoder.endStructure(descriptor)
    }
}
