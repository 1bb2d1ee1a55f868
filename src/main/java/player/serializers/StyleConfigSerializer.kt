@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.ui.ScalingMode
import com.bitmovin.player.api.ui.StyleConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer
import util.HashCombiner

/**
 * Serializer for StyleConfig. All six elements are optional and each has a default that is used
 * when it is absent.
 */
internal object StyleConfigSerializer : KSerializer<StyleConfig> {
    override val descriptor: SerialDescriptor =
        HashCombiner.createDescriptor("com.bitmovin.player.api.ui.StyleConfig", null, 6, "ux", true).apply {
            addElement("css", true)
            addElement("supplemental_css", true)
            addElement("js", true)
            addElement("hideFirstFrame", true)
            addElement("scalingMode", true)
        }


    /**
     * Bit n of mask records that element n was read; unset bits select the defaults in the
     * constructor call.
     */
    override fun deserialize(decoder: Decoder): StyleConfig {
        val decoded = decoder.beginStructure(descriptor)
        var continueLoop = true
        var mask = 0b0
        var ux = false
        var css: String? = null
        var supplementalCss: String? = null
        var js: String? = null
        var hideFirstFrame = false
        var scalingMode: ScalingMode? = null
        while (continueLoop) {
            when (val index = decoded.decodeElementIndex(descriptor)) {
                -1 -> continueLoop = false
                0 -> {
                    ux = decoded.decodeBooleanElement(descriptor, 0)
                    mask = mask or 1
                }
                1 -> {
                    css = decoded.decodeStringElement(descriptor, 1)
                    mask = mask or 2
                }
                2 -> {
                    // Only supplementalCss can be null, which is why only it is decoded as
                    // nullable.
                    supplementalCss = decoded.decodeNullableSerializableElement(descriptor,2,StringSerializer,supplementalCss)
                    mask = mask or 0b100
                }
                3 -> {
                    js = decoded.decodeStringElement(descriptor, 3)
                    mask = mask or 8
                }
                4 -> {
                    hideFirstFrame = decoded.decodeBooleanElement(descriptor, 4)
                    mask = mask or 0x10
                }
                5 -> {
                    // scalingMode is decoded by enum constant name, so renaming a ScalingMode
                    // constant changes what is read and written.
                    scalingMode = decoded.decodeSerializableElement(
                        descriptor,5,createSimpleEnumSerializer("com.bitmovin.player.api.ui.ScalingMode", ScalingMode.values()),
                        scalingMode)
                    mask = mask or 32
                }
                else -> throw UnknownFieldException(index)
            }
        }
        decoded.endStructure(descriptor)
        // Elements that were not read take their default values
        return StyleConfig(
            if ((mask and 1) == 0) true else ux,
            if ((mask and 2) == 0) "file:///android_asset/bitmovinplayer-ui.css" else css!!,
            if ((mask and 4) == 0) null else supplementalCss,
            if ((mask and 8) == 0) "file:///android_asset/bitmovinplayer-ui.js" else js!!,
            if ((mask and 0x10) == 0) false else hideFirstFrame,
            if ((mask and 0x20) == 0) ScalingMode.Fit else scalingMode!!)
    }

    override fun serialize(encoder: Encoder, obj: StyleConfig) {
        val encoder2 = encoder.beginStructure(descriptor)
        // Each element is written only when it differs from its default or when the format asks
        // for defaults. For example, ux = true with a plain JSON format produces no ux key.
        if (encoder2.shouldEncodeElementDefault(descriptor, 0) || !obj.isUiEnabled) {
            encoder2.encodeBooleanElement(descriptor, 0, obj.isUiEnabled)
        }
        if (encoder2.shouldEncodeElementDefault(descriptor, 1) || obj.playerUiCss != "file:///android_asset/bitmovinplayer-ui.css") {
            encoder2.encodeStringElement(descriptor, 1, obj.playerUiCss)
        }
        if (encoder2.shouldEncodeElementDefault(descriptor, 2) || obj.supplementalPlayerUiCss != null) {
            encoder2.encodeNullableSerializableElement(descriptor, 2, StringSerializer, obj.supplementalPlayerUiCss)
        }
        if (encoder2.shouldEncodeElementDefault(descriptor, 3) || obj.playerUiJs != "file:///android_asset/bitmovinplayer-ui.js") {
            encoder2.encodeStringElement(descriptor, 3, obj.playerUiJs)
        }
        if (encoder2.shouldEncodeElementDefault(descriptor, 4) || obj.isHideFirstFrame) {
            encoder2.encodeBooleanElement(descriptor, 4, obj.isHideFirstFrame)
        }
        if (encoder2.shouldEncodeElementDefault(descriptor, 5) || obj.scalingMode != ScalingMode.Fit) {
            encoder2.encodeSerializableElement(descriptor, 5, createSimpleEnumSerializer("com.bitmovin.player.api.ui.ScalingMode", ScalingMode.values()), obj.scalingMode)
        }
        encoder2.endStructure(descriptor)
    }
}
