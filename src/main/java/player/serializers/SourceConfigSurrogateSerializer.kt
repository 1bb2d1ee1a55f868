/*
 * Converts a full source-config surrogate to and from a 19-element structure. The elements cover
 * stream URLs, options, text and poster fields, subtitle and thumbnail tracks, DRM, VR, codec
 * priorities, metadata, and live, network and adaptation settings. The descriptor fixes each
 * element's name and index, childSerializers gives one serializer per index, and deserialize and
 * serialize address elements by those same indices, so all three must change together. Decoding
 * accepts elements in any order and records each seen index as a bit handed to the constructor.
 * Encoding passes the first part to SourceBase.writeSelf, always writes title and thumbnailTrack,
 * and writes each later element only when it differs from a default or, for most, when the format
 * requests defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package player.serializers

import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.source.SourceAdaptationConfig
import com.bitmovin.player.api.source.SourceNetworkConfig
import com.bitmovin.player.api.vr.VrConfig
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object SourceConfigSurrogateSerializer : GeneratedSerializer<SourceSurrogateFull> {
    /**
     * Passing this lets the descriptor read element descriptors from childSerializers; the count
     * 19 must equal the number of addElement calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.bitmovin.player.json.serializers.SourceConfigSurrogate",
        this,
        19
    ).apply {
        // The second argument marks an element as optional; only title and thumbnailTrack pass
        // false, so they are the required ones.
        addElement("dash", true)
        addElement("hls", true)
        addElement("smooth", true)
        addElement("progressive", true)
        addElement("options", true)
        addElement("title", false)
        addElement("description", true)
        addElement("poster", true)
        addElement("isPersistentPoster", true)
        addElement("subtitleTracks", true)
        addElement("thumbnailTrack", false)
        addElement("drm", true)
        addElement("vr", true)
        addElement("videoCodecPriority", true)
        addElement("audioCodecPriority", true)
        addElement("metadata", true)
        addElement("liveConfig", true)
        addElement("networkConfig", true)
        addElement("adaptationConfig", true)
    }

    /**
     * Slot i must describe the element at index i, because the descriptor and any format
     * inspecting it read these slots in that order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = arrayOfNulls<KSerializer<*>>(19)
        // Each entry is a Lazy, and reading its value creates the serializer on first use. Slots
        // 9, 10 and 12 to 18 come from this array, aligned by index.
        val lazySerializers = SourceSurrogateFull.childSerializers
        serializers[0] = String.serializer().nullable
        serializers[1] = String.serializer().nullable
        serializers[2] = String.serializer().nullable
        serializers[3] = String.serializer().nullable
        // Options are not wrapped as nullable, matching the non-null decodeSerializableElement
        // call for index 4.
        serializers[4] = SourceOptionsSurrogateSerializer
        serializers[5] = String.serializer().nullable
        serializers[6] = String.serializer().nullable
        serializers[7] = String.serializer().nullable
        // A plain Boolean serializer is used because index 8 is read with decodeBooleanElement and
        // cannot be null.
        serializers[8] = Boolean.serializer()
        serializers[9] = lazySerializers[9].value
        // The cast to KSerializer<Any> is needed because nullable is defined only for serializers
        // of non-null types; slots 10, 15 and 16 are wrapped this way.
        serializers[10] = (lazySerializers[10].value as KSerializer<Any>).nullable
        serializers[11] = DrmConfigSerializer.nullable
        serializers[12] = lazySerializers[12].value
        serializers[13] = lazySerializers[13].value
        serializers[14] = lazySerializers[14].value
        serializers[15] = (lazySerializers[15].value as KSerializer<Any>).nullable
        serializers[16] = (lazySerializers[16].value as KSerializer<Any>).nullable
        serializers[17] = lazySerializers[17].value
        serializers[18] = lazySerializers[18].value
        // All 19 slots are assigned above, so the array holds no nulls and the cast holds.
        @Suppress("UNCHECKED_CAST") return serializers as Array<KSerializer<*>>
    }

    /**
     * Reads elements in the order the input offers them and keeps each in a local that starts as
     * null, or false for the Boolean. The surrogate is built once DECODE_DONE arrives.
     */
    override fun deserialize(decoder: Decoder): SourceSurrogateFull {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        // This is the same lazy array that childSerializers uses, so decode types stay in step
        // with what the descriptor advertises.
        val lazySerializers = SourceSurrogateFull.childSerializers
        var subtitleTracks: List<*>? = null
        var audioCodecPriority: List<*>? = null
        var videoCodecPriority: List<*>? = null
        var vrConfig: VrConfig? = null
        var thumbnailTrack: ThumbnailTrack? = null
        var drmConfig: DrmConfig? = null
        var metadata: Map<*, *>? = null
        var liveConfig: SourceLiveConfig? = null
        var networkConfig: SourceNetworkConfig? = null
        var adaptationConfig: SourceAdaptationConfig? = null
        var options: SourceOptionsSurrogate? = null
        var title: String? = null
        var description: String? = null
        var poster: String? = null
        var dash: String? = null
        var hls: String? = null
        var smooth: String? = null
        var progressive: String? = null
        // Index i sets bit 1 shl i. Input carrying only title and thumbnailTrack ends with 32 or
        // 1024, which is 1056. A repeated element re-sets the same bit.
        var seenMask = 0
        var reading = true
        var isPersistentPoster = false
        while (reading) {
            val index = input.decodeElementIndex(desc)
            // -1 is CompositeDecoder.DECODE_DONE; any index outside 0 to 18 throws
            // UnknownFieldException.
            when (index) {
                -1 -> reading = false
                0 -> {
                    // The current value is passed back as the previous value, so if an element
                    // repeats, the decoder receives what was read before.
                    dash = input.decodeNullableSerializableElement(desc, 0, String.serializer(), dash)
                    seenMask = seenMask or 1
                }
                1 -> {
                    hls = input.decodeNullableSerializableElement(desc, 1, String.serializer(), hls)
                    seenMask = seenMask or 2
                }
                2 -> {
                    smooth = input.decodeNullableSerializableElement(desc, 2, String.serializer(), smooth)
                    seenMask = seenMask or 4
                }
                3 -> {
                    progressive = input.decodeNullableSerializableElement(desc, 3, String.serializer(), progressive)
                    seenMask = seenMask or 8
                }
                4 -> {
                    options = input.decodeSerializableElement(desc, 4, SourceOptionsSurrogateSerializer, options)
                    seenMask = seenMask or 16
                }
                5 -> {
                    title = input.decodeNullableSerializableElement(desc, 5, String.serializer(), title)
                    seenMask = seenMask or 32
                }
                6 -> {
                    description = input.decodeNullableSerializableElement(desc, 6, String.serializer(), description)
                    seenMask = seenMask or 64
                }
                7 -> {
                    poster = input.decodeNullableSerializableElement(desc, 7, String.serializer(), poster)
                    seenMask = seenMask or 128
                }
                8 -> {
                    // decodeBooleanElement takes no previous value, so a repeated element simply
                    // overwrites the earlier one.
                    isPersistentPoster = input.decodeBooleanElement(desc, 8)
                    seenMask = seenMask or 256
                }
                9 -> {
                    subtitleTracks = input.decodeSerializableElement(desc, 9, lazySerializers[9].value as KSerializer<List<*>>, subtitleTracks)
                    seenMask = seenMask or 512
                }
                10 -> {
                    // These casts are unchecked; they assume each lazy slot yields a serializer
                    // for the type of the local it fills.
                    thumbnailTrack = input.decodeNullableSerializableElement(desc, 10, lazySerializers[10].value as KSerializer<ThumbnailTrack>, thumbnailTrack)
                    seenMask = seenMask or 1024
                }
                11 -> {
                    // DrmConfigSerializer is used directly here and in childSerializers slot 11,
                    // which keeps both paths on one serializer.
                    drmConfig = input.decodeNullableSerializableElement(desc, 11, DrmConfigSerializer, drmConfig)
                    seenMask = seenMask or 2048
                }
                12 -> {
                    vrConfig = input.decodeSerializableElement(desc, 12, lazySerializers[12].value as KSerializer<VrConfig>, vrConfig)
                    seenMask = seenMask or 4096
                }
                13 -> {
                    videoCodecPriority = input.decodeSerializableElement(desc, 13, lazySerializers[13].value as KSerializer<List<*>>, videoCodecPriority)
                    seenMask = seenMask or 8192
                }
                14 -> {
                    audioCodecPriority = input.decodeSerializableElement(desc, 14, lazySerializers[14].value as KSerializer<List<*>>, audioCodecPriority)
                    seenMask = seenMask or 16384
                }
                15 -> {
                    metadata = input.decodeNullableSerializableElement(desc, 15, lazySerializers[15].value as KSerializer<Map<*, *>>, metadata)
                    seenMask = seenMask or 32768
                }
                16 -> {
                    liveConfig = input.decodeNullableSerializableElement(desc, 16, lazySerializers[16].value as KSerializer<SourceLiveConfig>, liveConfig)
                    seenMask = seenMask or 65536
                }
                17 -> {
                    networkConfig = input.decodeSerializableElement(desc, 17, lazySerializers[17].value as KSerializer<SourceNetworkConfig>, networkConfig)
                    seenMask = seenMask or 131072
                }
                18 -> {
                    adaptationConfig = input.decodeSerializableElement(desc, 18, lazySerializers[18].value as KSerializer<SourceAdaptationConfig>, adaptationConfig)
                    seenMask = seenMask or 262144
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(desc)
        // No required-element check happens here. The mask goes first, and every decoded or
        // starting value follows in index order.
        return SourceSurrogateFull(
            seenMask,
            dash,
            hls,
            smooth,
            progressive,
            options,
            title,
            description,
            poster,
            isPersistentPoster,
            subtitleTracks,
            thumbnailTrack,
            drmConfig,
            vrConfig,
            videoCodecPriority,
            audioCodecPriority,
            metadata,
            liveConfig,
            networkConfig,
            adaptationConfig
        )
    }

    /**
     * Writes elements in ascending index order after SourceBase.writeSelf. Each optional element
     * whose value equals its default is skipped, unless the encoder asks for defaults where that
     * check is used.
     */
    override fun serialize(encoder: Encoder, value: SourceSurrogateFull) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // Elements 0-4 belong to the base surrogate.
        SourceBase.writeSelf(value, output, desc)
        // Title is written unconditionally, even when null, since index 5 is required.
        output.encodeNullableSerializableElement(desc, 5, String.serializer(), value.title)
        // shouldEncodeElementDefault reports whether the format wants defaults written. With that
        // off, a null description leaves element 6 out entirely.
        if (output.shouldEncodeElementDefault(desc, 6) || value.description != null) {
            output.encodeNullableSerializableElement(desc, 6, String.serializer(), value.description)
        }
        if (output.shouldEncodeElementDefault(desc, 7) || value.poster != null) {
            output.encodeNullableSerializableElement(desc, 7, String.serializer(), value.poster)
        }
        // false is treated as the default, so only true is written unless defaults are requested.
        if (output.shouldEncodeElementDefault(desc, 8) || value.isPersistentPoster) {
            output.encodeBooleanElement(desc, 8, value.isPersistentPoster)
        }
        val lazySerializers = SourceSurrogateFull.childSerializers
        // List equality compares contents, so any empty list counts as the default here and in the
        // codec-priority checks.
        if (output.shouldEncodeElementDefault(desc, 9) || value.subtitleTracks != emptyList<Any>()) {
            output.encodeSerializableElement(desc, 9, lazySerializers[9].value as KSerializer<Any>, value.subtitleTracks)
        }
        // thumbnailTrack is required and is written every time, null included.
        output.encodeNullableSerializableElement(desc, 10, lazySerializers[10].value as KSerializer<Any>, value.thumbnailTrack)
        if (output.shouldEncodeElementDefault(desc, 11) || value.drmConfig != null) {
            output.encodeNullableSerializableElement(desc, 11, DrmConfigSerializer, value.drmConfig)
        }
        // This check alone decides: a VrConfig equal to a freshly built one is omitted even when
        // the format requests defaults. The same holds for liveConfig, networkConfig and
        // adaptationConfig below.
        if (value.vrConfig != VrConfig()) {
            output.encodeSerializableElement(desc, 12, lazySerializers[12].value as KSerializer<Any>, value.vrConfig)
        }
        if (output.shouldEncodeElementDefault(desc, 13) || value.videoCodecPriority != emptyList<Any>()) {
            output.encodeSerializableElement(desc, 13, lazySerializers[13].value as KSerializer<Any>, value.videoCodecPriority)
        }
        if (output.shouldEncodeElementDefault(desc, 14) || value.audioCodecPriority != emptyList<Any>()) {
            output.encodeSerializableElement(desc, 14, lazySerializers[14].value as KSerializer<Any>, value.audioCodecPriority)
        }
        if (output.shouldEncodeElementDefault(desc, 15) || value.metadata != null) {
            output.encodeNullableSerializableElement(desc, 15, lazySerializers[15].value as KSerializer<Any>, value.metadata)
        }
        if (value.liveConfig != null) {
            output.encodeNullableSerializableElement(desc, 16, lazySerializers[16].value as KSerializer<Any>, value.liveConfig)
        }
        // Omission relies on SourceNetworkConfig's equals matching a freshly constructed instance.
        if (value.networkConfig != SourceNetworkConfig()) {
            output.encodeSerializableElement(desc, 17, lazySerializers[17].value as KSerializer<Any>, value.networkConfig)
        }
        if (value.adaptationConfig != SourceAdaptationConfig(null)) {
            output.encodeSerializableElement(desc, 18, lazySerializers[18].value as KSerializer<Any>, value.adaptationConfig)
        }
        output.endStructure(desc)
    }

    /**
     * The surrogate is not generic, so there are no type-argument serializers to report.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
