/*
 * Maps a PlaybackConfig to a structure of twelve optional elements and back: playback flags, codec
 * priority lists, decoder settings, seek mode and audio and video filters. Decoding stores each
 * element the format reports and sets one bit per index in a mask. After the structure ends, every
 * element whose bit is clear takes a fixed default. Encoding mirrors those defaults and writes an
 * element only when it differs from its default or the format asks for defaults. The default
 * literals appear in both methods, and index i, mask bit 1 shl i and descriptor position must
 * agree.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.SeekMode
import com.bitmovin.player.api.decoder.DecoderConfig
import com.bitmovin.player.api.media.MediaFilter
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.serializer

@OptIn(ExperimentalSerializationApi::class)
internal object PlaybackConfigSerializer : KSerializer<PlaybackConfig> {
    /**
     * The element order here sets the indices 0 to 11 used by both methods, so inserting or
     * reordering elements shifts every index and mask bit.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.PlaybackConfig") {
            element("autoplay", Boolean.serializer().descriptor, isOptional = true)
            element("muted", Boolean.serializer().descriptor, isOptional = true)
            element("timeShift", Boolean.serializer().descriptor, isOptional = true)
            element("videoCodecPriority", ListSerializer(String.serializer()).descriptor, isOptional = true)
            element("audioCodecPriority", ListSerializer(String.serializer()).descriptor, isOptional = true)
            // There is no fallback serializer, so the serializers module must register one for
            // DecoderConfig.
            element(
                "decoderConfig",
                ContextualSerializer(DecoderConfig::class, null, arrayOf()).descriptor,
                isOptional = true
            )
            element("tunneledPlaybackEnabled", Boolean.serializer().descriptor, isOptional = true)
            // serializer<T>() finds the serializer from the type argument and throws if SeekMode
            // or MediaFilter has none, which makes initialising this object fail.
            element("seekMode", serializer<SeekMode>().descriptor, isOptional = true)
            element("audioFilter", serializer<MediaFilter>().descriptor, isOptional = true)
            element("videoFilter", serializer<MediaFilter>().descriptor, isOptional = true)
            element("handleAudioFocus", Boolean.serializer().descriptor, isOptional = true)
            element("handleAudioBecomingNoisy", Boolean.serializer().descriptor, isOptional = true)
        }

    override fun deserialize(decoder: Decoder): PlaybackConfig {
        val composite = decoder.beginStructure(descriptor)
        // These starting values are never returned as defaults: an absent element gets its own
        // default below, for example timeShift starts false here but defaults to true.
        var autoplay = false
        var muted = false
        var timeShift = false
        var videoCodecPriority: List<String>? = null
        var audioCodecPriority: List<String>? = null
        var decoderConfig: DecoderConfig? = null
        var tunneledPlaybackEnabled = false
        var seekMode: SeekMode? = null
        var audioFilter: MediaFilter? = null
        var videoFilter: MediaFilter? = null
        var handleAudioFocus = false
        var handleAudioBecomingNoisy = false
        // Bit mask of the elements that were read; missing ones take their defaults
        var seen = 0

        // A format may report elements in any order, or more than once. For a repeated element the
        // later read replaces the stored value.
        while (true) {
            val index = composite.decodeElementIndex(descriptor)
            if (index == CompositeDecoder.DECODE_DONE) break
            // Any index outside 0 to 11 stops decoding with UnknownFieldException.
            when (index) {
                0 -> {
                    autoplay = composite.decodeBooleanElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    muted = composite.decodeBooleanElement(descriptor, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    timeShift = composite.decodeBooleanElement(descriptor, 2)
                    seen = seen or 0x4
                }
                3 -> {
                    // The list already read is passed as the previous value, and the decoder may
                    // merge with it or ignore it.
                    videoCodecPriority = composite.decodeSerializableElement(
                        descriptor, 3, ListSerializer(String.serializer()), videoCodecPriority
                    )
                    seen = seen or 0x8
                }
                4 -> {
                    audioCodecPriority = composite.decodeSerializableElement(
                        descriptor, 4, ListSerializer(String.serializer()), audioCodecPriority
                    )
                    seen = seen or 0x10
                }
                5 -> {
                    decoderConfig = composite.decodeSerializableElement(
                        descriptor, 5, ContextualSerializer(DecoderConfig::class, null, arrayOf()), decoderConfig
                    )
                    seen = seen or 0x20
                }
                6 -> {
                    tunneledPlaybackEnabled = composite.decodeBooleanElement(descriptor, 6)
                    seen = seen or 0x40
                }
                7 -> {
                    seekMode = composite.decodeSerializableElement(descriptor, 7, serializer<SeekMode>(), seekMode)
                    seen = seen or 0x80
                }
                8 -> {
                    audioFilter =
                        composite.decodeSerializableElement(descriptor, 8, serializer<MediaFilter>(), audioFilter)
                    seen = seen or 0x100
                }
                9 -> {
                    videoFilter =
                        composite.decodeSerializableElement(descriptor, 9, serializer<MediaFilter>(), videoFilter)
                    seen = seen or 0x200
                }
                10 -> {
                    handleAudioFocus = composite.decodeBooleanElement(descriptor, 10)
                    seen = seen or 0x400
                }
                11 -> {
                    handleAudioBecomingNoisy = composite.decodeBooleanElement(descriptor, 11)
                    seen = seen or 0x800
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)

        // Example: input holding only muted=true and a seekMode gives seen = 0x2 or 0x80 = 0x82.
        // muted and seekMode come from the input, while timeShift becomes true and both filters
        // become MediaFilter.Loose.
        return PlaybackConfig(
            autoplay = if ((seen and 0x1) == 0) false else autoplay,
            muted = if ((seen and 0x2) == 0) false else muted,
            timeShift = if ((seen and 0x4) == 0) true else timeShift,
            videoCodecPriority = if ((seen and 0x8) == 0) {
                // serialize compares against this exact list to decide whether to omit the
                // element, so both copies must change together.
                listOf("av1", "hevc", "hvc", "vp9", "avc")
            } else {
                // The !! holds because bit 0x8 is set only after the list was decoded into this
                // variable.
                videoCodecPriority!!
            },
            audioCodecPriority = if ((seen and 0x10) == 0) {
                // Like the video list, this default is repeated in serialize and must match it
                // element for element.
                listOf("ec-3", "mp4a.a6", "ac-3", "mp4a.a5", "mp4a.40")
            } else {
                audioCodecPriority!!
            },
            decoderConfig = if ((seen and 0x20) == 0) DecoderConfig() else decoderConfig!!,
            tunneledPlaybackEnabled = if ((seen and 0x40) == 0) false else tunneledPlaybackEnabled,
            seekMode = if ((seen and 0x80) == 0) SeekMode.Exact else seekMode!!,
            audioFilter = if ((seen and 0x100) == 0) MediaFilter.Loose else audioFilter!!,
            videoFilter = if ((seen and 0x200) == 0) MediaFilter.Loose else videoFilter!!,
            handleAudioFocus = if ((seen and 0x400) == 0) false else handleAudioFocus,
            handleAudioBecomingNoisy = if ((seen and 0x800) == 0) false else handleAudioBecomingNoisy,
        )
    }

    /**
     * Each element first checks shouldEncodeElementDefault. If that is false, a value equal to its
     * default is dropped, and deserialize supplies the same default back, so decoding returns an
     * equal config.
     */
    override fun serialize(encoder: Encoder, value: PlaybackConfig) {
        val composite = encoder.beginStructure(descriptor)
        val autoplay = value.autoplay
        // Flags that default to false are written only when true, unless the format encodes
        // defaults.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || autoplay) {
            composite.encodeBooleanElement(descriptor, 0, autoplay)
        }
        val muted = value.muted
        if (composite.shouldEncodeElementDefault(descriptor, 1) || muted) {
            composite.encodeBooleanElement(descriptor, 1, muted)
        }
        val timeShift = value.timeShift
        // timeShift is the only flag that defaults to true, so the test is inverted and it is
        // written only when false.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || !timeShift) {
            composite.encodeBooleanElement(descriptor, 2, timeShift)
        }
        val videoCodecPriority = value.videoCodecPriority
        // List equality checks elements in order, so the same codecs in a different order count as
        // non-default and are written.
        if (composite.shouldEncodeElementDefault(descriptor, 3) ||
            videoCodecPriority != listOf("av1", "hevc", "hvc", "vp9", "avc")
        ) {
            composite.encodeSerializableElement(descriptor, 3, ListSerializer(String.serializer()), videoCodecPriority)
        }
        val audioCodecPriority = value.audioCodecPriority
        if (composite.shouldEncodeElementDefault(descriptor, 4) ||
            audioCodecPriority != listOf("ec-3", "mp4a.a6", "ac-3", "mp4a.a5", "mp4a.40")
        ) {
            composite.encodeSerializableElement(descriptor, 4, ListSerializer(String.serializer()), audioCodecPriority)
        }
        val decoderConfig = value.decoderConfig
        // A new DecoderConfig() is built for the comparison, so the element is left out only if
        // DecoderConfig's equals treats the value as equal to that instance.
        if (composite.shouldEncodeElementDefault(descriptor, 5) || decoderConfig != DecoderConfig()) {
            composite.encodeSerializableElement(
                descriptor, 5, ContextualSerializer(DecoderConfig::class, null, arrayOf()), decoderConfig
            )
        }
        val tunneledPlaybackEnabled = value.tunneledPlaybackEnabled
        if (composite.shouldEncodeElementDefault(descriptor, 6) || tunneledPlaybackEnabled) {
            composite.encodeBooleanElement(descriptor, 6, tunneledPlaybackEnabled)
        }
        val seekMode = value.seekMode
        // Left out when it equals SeekMode.Exact, which is the default deserialize supplies when
        // the element is absent.
        if (composite.shouldEncodeElementDefault(descriptor, 7) || seekMode != SeekMode.Exact) {
            composite.encodeSerializableElement(descriptor, 7, serializer<SeekMode>(), seekMode)
        }
        val audioFilter = value.audioFilter
        // MediaFilter.Loose is the default on both sides for both filters, so each filter is
        // written only when it differs from it.
        if (composite.shouldEncodeElementDefault(descriptor, 8) || audioFilter != MediaFilter.Loose) {
            composite.encodeSerializableElement(descriptor, 8, serializer<MediaFilter>(), audioFilter)
        }
        val videoFilter = value.videoFilter
        if (composite.shouldEncodeElementDefault(descriptor, 9) || videoFilter != MediaFilter.Loose) {
            composite.encodeSerializableElement(descriptor, 9, serializer<MediaFilter>(), videoFilter)
        }
        val handleAudioFocus = value.handleAudioFocus
        if (composite.shouldEncodeElementDefault(descriptor, 10) || handleAudioFocus) {
            composite.encodeBooleanElement(descriptor, 10, handleAudioFocus)
        }
        val handleAudioBecomingNoisy = value.handleAudioBecomingNoisy
        if (composite.shouldEncodeElementDefault(descriptor, 11) || handleAudioBecomingNoisy) {
            composite.encodeBooleanElement(descriptor, 11, handleAudioBecomingNoisy)
        }
        // Closing comes last so the object ends after every element that was written.
        composite.endStructure(descriptor)
    }
}
