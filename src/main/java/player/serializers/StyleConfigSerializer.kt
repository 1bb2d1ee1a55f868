/*
 * Serializes StyleConfig as six optional elements at indices 0 to 5: ux, css, supplemental_css,
 * js, hideFirstFrame and scalingMode. Decoding records each element it reads in a bit mask and
 * fills every unread element with a fixed default, so no element is required. Encoding uses those
 * same defaults and leaves out any element that equals its default, unless the format asks for
 * defaults to be written. The default strings and ScalingMode.Fit appear in both methods and have
 * to match for output to read back unchanged.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.ui.ScalingMode
import com.bitmovin.player.api.ui.StyleConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer
import util.HashCombiner

internal object StyleConfigSerializer : KSerializer<StyleConfig> {
    override val descriptor: SerialDescriptor =
        HashCombiner.createDescriptor("com.bitmovin.player.api.ui.StyleConfig", null, 6, "ux", true).apply {
            addElement("css", true)
            addElement("supplemental_css", true)
            addElement("js", true)
            addElement("hideFirstFrame", true)
            addElement("scalingMode", true)
        }


    override fun deserialize(decoder: Decoder): StyleConfig {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var continueLoop = true
        var mask = 0b0
        // These starting values are never returned as they stand; an unread element gets its
        // default in the constructor call below instead.
        var isUiEnabled = false
        var playerUiCss: String? = null
        var supplementalPlayerUiCss: String? = null
        var playerUiJs: String? = null
        var hideFirstFrame = false
        var scalingMode: ScalingMode? = null
        while (continueLoop) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> continueLoop = false
                0 -> {
                    isUiEnabled = compositeDecoder.decodeBooleanElement(descriptor, 0)
                    mask = mask or 1
                }
                1 -> {
                    // css is decoded as a non-null string, which is why playerUiCss!! cannot fail
                    // once bit 1 is set.
                    playerUiCss = compositeDecoder.decodeStringElement(descriptor, 1)
                    mask = mask or 2
                }
                2 -> {
                    // Only supplementalPlayerUiCss can be null, which is why only it is decoded as
                    // nullable.
                    supplementalPlayerUiCss = compositeDecoder.decodeNullableSerializableElement(descriptor,2,StringSerializer,supplementalPlayerUiCss)
                    mask = mask or 0b100
                }
                3 -> {
                    playerUiJs = compositeDecoder.decodeStringElement(descriptor, 3)
                    mask = mask or 8
                }
                4 -> {
                    hideFirstFrame = compositeDecoder.decodeBooleanElement(descriptor, 4)
                    mask = mask or 0x10
                }
                5 -> {
                    // The enum serializer is built on each call from the ScalingMode serial name
                    // and ScalingMode.values(). serialize builds an identical one, so both
                    // directions agree on the constants.
                    scalingMode = compositeDecoder.decodeSerializableElement(
                        descriptor,5,createSimpleEnumSerializer("com.bitmovin.player.api.ui.ScalingMode", ScalingMode.values()),
                        scalingMode)
                    mask = mask or 32
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Example: input holding only ux = false and scalingMode gives mask 1 | 32 = 33. The UI
        // flag and scaling mode come from the input, css and js fall back to the asset paths,
        // supplemental_css to null, and hideFirstFrame to false.
        compositeDecoder.endStructure(descriptor)
        // Elements that were not read take their default values
        return StyleConfig(
            if ((mask and 1) == 0) true else isUiEnabled,
            if ((mask and 2) == 0) "file:///android_asset/bitmovinplayer-ui.css" else playerUiCss!!,
            if ((mask and 4) == 0) null else supplementalPlayerUiCss,
            if ((mask and 8) == 0) "file:///android_asset/bitmovinplayer-ui.js" else playerUiJs!!,
            if ((mask and 0x10) == 0) false else hideFirstFrame,
            if ((mask and 0x20) == 0) ScalingMode.Fit else scalingMode!!)
    }

    override fun serialize(encoder: Encoder, obj: StyleConfig) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // isUiEnabled defaults to true, so only false is written, unless
        // shouldEncodeElementDefault asks for the default too.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || !obj.isUiEnabled) {
            compositeEncoder.encodeBooleanElement(descriptor, 0, obj.isUiEnabled)
        }
        // Compared with the same asset path that decoding uses as its default, so a config still
        // using that path omits css and reads back unchanged.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || obj.playerUiCss != "file:///android_asset/bitmovinplayer-ui.css") {
            compositeEncoder.encodeStringElement(descriptor, 1, obj.playerUiCss)
        }
        // supplemental_css defaults to null, so a non-null value is always written.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || obj.supplementalPlayerUiCss != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 2, StringSerializer, obj.supplementalPlayerUiCss)
        }
        // js follows the same rule as css, using the JavaScript asset path as its default.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || obj.playerUiJs != "file:///android_asset/bitmovinplayer-ui.js") {
            compositeEncoder.encodeStringElement(descriptor, 3, obj.playerUiJs)
        }
        // hideFirstFrame defaults to false, so it is written only when true or when defaults are
        // requested.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) || obj.isHideFirstFrame) {
            compositeEncoder.encodeBooleanElement(descriptor, 4, obj.isHideFirstFrame)
        }
        // scalingMode is written when it differs from ScalingMode.Fit, the value decoding
        // substitutes when the element is missing.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 5) || obj.scalingMode != ScalingMode.Fit) {
            compositeEncoder.encodeSerializableElement(descriptor, 5, createSimpleEnumSerializer("com.bitmovin.player.api.ui.ScalingMode", ScalingMode.values()), obj.scalingMode)
        }
        compositeEncoder.endStructure(descriptor)
    }
}
