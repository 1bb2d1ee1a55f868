/*
 * Serializes a 23-element surrogate for an offline source configuration, which covers stream URLs,
 * metadata, DRM, VR, codec, live, network and adaptation settings, and cache and state file paths.
 * Element indices are fixed by the order of the descriptor, and childSerializers, deserialize and
 * serialize must all use that same order. Many element serializers come by index from
 * SourceSurrogate2.Companion.childSerializers. deserialize collects each element into an untyped
 * local and records a presence bit for it. It then passes the whole mask to the SourceSurrogate2
 * constructor as the first argument, and it runs no missing-field check of its own. serialize
 * delegates to BaseSourceSurrogate.writeSelf and then writes elements 5 to 22, skipping most of
 * them when they hold default-looking values.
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
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object OfflineSourceConfigSerializer2 : GeneratedSerializer<SourceSurrogate2> {
    /**
     * The serial names are the keys used on the wire, so renaming or reordering them stops
     * previously encoded data from decoding. Only title, thumbnailTrack, drm_key and
     * restrict_to_offline are marked non-optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.OfflineSourceConfigSurrogate", this, 23).apply {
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
        addElement("drm_key", false)
        addElement("restrict_to_offline", false)
        addElement("liveConfig", true)
        addElement("networkConfig", true)
        addElement("adaptationConfig", true)
        addElement("cache_dir", true)
        addElement("state_file", true)
    }

    /**
     * Entry i must serve descriptor element i. Entries 9, 12, 13, 14, 19 and 20 are used from the
     * companion as they are, while entries 10, 15 and 18 are cast to KSerializer<Any> so that
     * .nullable can wrap them.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = SourceSurrogate2.Companion.childSerializers
        return arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Phase,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Boolean.serializer(),
            serializers[9].value,
            (serializers[10].value as KSerializer<Any>).nullable,
            DrmConfigSerializer.nullable,
            serializers[12].value,
            serializers[13].value,
            serializers[14].value,
            (serializers[15].value as KSerializer<Any>).nullable,
            ByteArraySerializer().nullable,
            Boolean.serializer(),
            (serializers[18].value as KSerializer<Any>).nullable,
            serializers[19].value,
            serializers[20].value,
            String.serializer().nullable,
            String.serializer().nullable,
        )
    }

    /**
     * The locals are typed Any? so that each one can be passed back as the previous value when its
     * key repeats; they are cast to their real types only when the surrogate is built.
     */
    override fun deserialize(decoder: Decoder): SourceSurrogate2 {
        val desc = descriptor
        val c = decoder.beginStructure(desc)
        val serializers = SourceSurrogate2.Companion.childSerializers
        var reading = true
        var seen = 0
        var dash: Any? = null
        var hls: Any? = null
        var smooth: Any? = null
        var progressive: Any? = null
        var options: Any? = null
        var title: Any? = null
        var description: Any? = null
        var poster: Any? = null
        // Both booleans start as false, so an absent isPersistentPoster or restrict_to_offline
        // reaches the constructor as false, with its bit still clear.
        var isPersistentPoster = false
        var subtitleTracks: Any? = null
        var thumbnailTrack: Any? = null
        var drm: Any? = null
        var vr: Any? = null
        var videoCodecPriority: Any? = null
        var audioCodecPriority: Any? = null
        var metadata: Any? = null
        var drmKey: Any? = null
        var restrictToOffline = false
        var liveConfig: Any? = null
        var networkConfig: Any? = null
        var adaptationConfig: Any? = null
        var cacheDir: Any? = null
        var stateFile: Any? = null
        while (reading) {
            val index = c.decodeElementIndex(desc)
            when (index) {
                -1 -> reading = false
                0 -> {
                    dash = c.decodeNullableSerializableElement(desc, 0, String.serializer(), dash)
                    // Element i sets bit 1 shl i. For example, element 8 sets 256, element 17 sets
                    // 131072 and element 22 sets 0x400000, so reading all 23 elements leaves
                    // 0x7fffff.
                    seen = seen or 0x1
                }
                1 -> {
                    hls = c.decodeNullableSerializableElement(desc, 1, String.serializer(), hls)
                    seen = seen or 0x2
                }
                2 -> {
                    smooth = c.decodeNullableSerializableElement(desc, 2, String.serializer(), smooth)
                    seen = seen or 0x4
                }
                3 -> {
                    progressive = c.decodeNullableSerializableElement(desc, 3, String.serializer(), progressive)
                    seen = seen or 0x8
                }
                4 -> {
                    // options uses Phase directly and not a nullable wrapper, unlike the string
                    // elements around it.
                    options = c.decodeSerializableElement(desc, 4, Phase, options)
                    seen = seen or 0x10
                }
                5 -> {
                    title = c.decodeNullableSerializableElement(desc, 5, String.serializer(), title)
                    seen = seen or 0x20
                }
                6 -> {
                    description = c.decodeNullableSerializableElement(desc, 6, String.serializer(), description)
                    seen = seen or 0x40
                }
                7 -> {
                    poster = c.decodeNullableSerializableElement(desc, 7, String.serializer(), poster)
                    seen = seen or 0x80
                }
                8 -> {
                    isPersistentPoster = c.decodeBooleanElement(desc, 8)
                    seen = seen or 256
                }
                9 -> {
                    // Elements 9, 12, 13, 14, 19 and 20 are decoded as non-null values with the
                    // companion serializers. Elements 10, 15 and 18 go through the nullable decode
                    // path.
                    subtitleTracks = c.decodeSerializableElement(desc, 9, serializers[9].value, subtitleTracks)
                    seen = seen or 0x200
                }
                10 -> {
                    thumbnailTrack = c.decodeNullableSerializableElement(desc, 10, serializers[10].value, thumbnailTrack)
                    seen = seen or 1024
                }
                11 -> {
                    drm = c.decodeNullableSerializableElement(desc, 11, DrmConfigSerializer, drm)
                    seen = seen or 2048
                }
                12 -> {
                    vr = c.decodeSerializableElement(desc, 12, serializers[12].value, vr)
                    seen = seen or 4096
                }
                13 -> {
                    videoCodecPriority = c.decodeSerializableElement(desc, 13, serializers[13].value, videoCodecPriority)
                    seen = seen or 8192
                }
                14 -> {
                    audioCodecPriority = c.decodeSerializableElement(desc, 14, serializers[14].value, audioCodecPriority)
                    seen = seen or 16384
                }
                15 -> {
                    metadata = c.decodeNullableSerializableElement(desc, 15, serializers[15].value, metadata)
                    seen = seen or 32768
                }
                16 -> {
                    drmKey = c.decodeNullableSerializableElement(desc, 16, ByteArraySerializer(), drmKey)
                    seen = seen or 65536
                }
                17 -> {
                    restrictToOffline = c.decodeBooleanElement(desc, 17)
                    seen = seen or 131072
                }
                18 -> {
                    liveConfig = c.decodeNullableSerializableElement(desc, 18, serializers[18].value, liveConfig)
                    seen = seen or 262144
                }
                19 -> {
                    networkConfig = c.decodeSerializableElement(desc, 19, serializers[19].value, networkConfig)
                    seen = seen or 524288
                }
                20 -> {
                    adaptationConfig = c.decodeSerializableElement(desc, 20, serializers[20].value, adaptationConfig)
                    seen = seen or 1048576
                }
                21 -> {
                    cacheDir = c.decodeNullableSerializableElement(desc, 21, String.serializer(), cacheDir)
                    seen = seen or 0x200000
                }
                22 -> {
                    stateFile = c.decodeNullableSerializableElement(desc, 22, String.serializer(), stateFile)
                    seen = seen or 0x400000
                }
                else -> throw UnknownFieldException(index)
            }
        }
        c.endStructure(desc)
        // The mask is the first argument, ahead of the 23 values in descriptor order. The casts to
        // List<*> and Map are unchecked, so a serializer that returns the wrong element type fails
        // only when the value is used later.
        return SourceSurrogate2(
            seen,
            dash as String?,
            hls as String?,
            smooth as String?,
            progressive as String?,
            options as SourceOptionsSurrogate?,
            title as String?,
            description as String?,
            poster as String?,
            isPersistentPoster,
            subtitleTracks as List<*>?,
            thumbnailTrack as ThumbnailTrack?,
            drm as DrmConfig?,
            vr as VrConfig?,
            videoCodecPriority as List<*>?,
            audioCodecPriority as List<*>?,
            metadata as Map<String, String>?,
            drmKey as ByteArray?,
            restrictToOffline,
            liveConfig as SourceLiveConfig?,
            networkConfig as SourceNetworkConfig?,
            adaptationConfig as SourceAdaptationConfig?,
            cacheDir as String?,
            stateFile as String?,
        )
    }

    override fun serialize(encoder: Encoder, value: SourceSurrogate2) {
        val desc = descriptor
        val c = encoder.beginStructure(desc)
        // writeSelf shares this composite encoder and descriptor. This method itself writes only
        // indices 5 to 22, and it does so after writeSelf returns.
        BaseSourceSurrogate.writeSelf(value, c, desc)
        // title is required, so it is always written, even when it is null.
        c.encodeNullableSerializableElement(desc, 5, String.serializer(), value.title)
        // This pattern recurs below: the element is written when the format asks for defaults
        // through shouldEncodeElementDefault, for example a JSON instance with encodeDefaults set.
        // Otherwise it is written only when the value differs from its default, which here is
        // null.
        if (c.shouldEncodeElementDefault(desc, 6) || value.posterUrl != null) {
            c.encodeNullableSerializableElement(desc, 6, String.serializer(), value.posterUrl)
        }
        if (c.shouldEncodeElementDefault(desc, 7) || value.label != null) {
            c.encodeNullableSerializableElement(desc, 7, String.serializer(), value.label)
        }
        // A false isPreloaded is omitted unless defaults are requested, and this matches the false
        // that deserialize assumes when the element is absent.
        if (c.shouldEncodeElementDefault(desc, 8) || value.isPreloaded) {
            c.encodeBooleanElement(desc, 8, value.isPreloaded)
        }
        // The value is compared to emptyList by equality, so any empty list counts as the default
        // and is skipped.
        if (c.shouldEncodeElementDefault(desc, 9) || value.subtitleTracks != emptyList<Any?>()) {
            c.encodeSerializableElement(desc, 9, SourceSurrogate2.Companion.childSerializers[9].value as KSerializer<Any?>, value.subtitleTracks)
        }
        // thumbnailTrack is required, so it is always written, and it may be written as null.
        c.encodeNullableSerializableElement(desc, 10, SourceSurrogate2.Companion.childSerializers[10].value as KSerializer<Any>, value.thumbnailTrack)
        if (c.shouldEncodeElementDefault(desc, 11) || value.drmConfig != null) {
            c.encodeNullableSerializableElement(desc, 11, DrmConfigSerializer, value.drmConfig)
        }
        // vrConfig is compared with a freshly built VrConfig() by equals, and
        // shouldEncodeElementDefault is not consulted, so an equal config is omitted even when the
        // format asks for defaults. Elements 18, 19 and 20 below follow the same rule against
        // null, SourceNetworkConfig() and SourceAdaptationConfig().
        if (value.vrConfig != VrConfig()) {
            c.encodeSerializableElement(desc, 12, SourceSurrogate2.Companion.childSerializers[12].value as KSerializer<Any?>, value.vrConfig)
        }
        if (c.shouldEncodeElementDefault(desc, 13) || value.videoCodecPriority != emptyList<Any?>()) {
            c.encodeSerializableElement(desc, 13, SourceSurrogate2.Companion.childSerializers[13].value as KSerializer<Any?>, value.videoCodecPriority)
        }
        if (c.shouldEncodeElementDefault(desc, 14) || value.audioCodecPriority != emptyList<Any?>()) {
            c.encodeSerializableElement(desc, 14, SourceSurrogate2.Companion.childSerializers[14].value as KSerializer<Any?>, value.audioCodecPriority)
        }
        if (c.shouldEncodeElementDefault(desc, 15) || value.headers != null) {
            c.encodeNullableSerializableElement(desc, 15, SourceSurrogate2.Companion.childSerializers[15].value as KSerializer<Any>, value.headers)
        }
        // Elements 16 and 17 are required, so they are written unconditionally.
        c.encodeNullableSerializableElement(desc, 16, ByteArraySerializer(), value.drmCertificate)
        val isDefaultSource = value.isDefaultSource
        c.encodeBooleanElement(desc, 17, isDefaultSource)
        if (value.liveConfig != null) {
            c.encodeNullableSerializableElement(desc, 18, SourceSurrogate2.Companion.childSerializers[18].value as KSerializer<Any>, value.liveConfig)
        }
        if (value.networkConfig != SourceNetworkConfig()) {
            c.encodeSerializableElement(desc, 19, SourceSurrogate2.Companion.childSerializers[19].value as KSerializer<Any?>, value.networkConfig)
        }
        if (value.adaptationConfig != SourceAdaptationConfig()) {
            c.encodeSerializableElement(desc, 20, SourceSurrogate2.Companion.childSerializers[20].value as KSerializer<Any?>, value.adaptationConfig)
        }
        // The default here is the absolute path of file. For example, filePath equal to
        // file.absolutePath is skipped, a null file with a null filePath is skipped, and a null
        // file with a non-null filePath is written.
        if (c.shouldEncodeElementDefault(desc, 21) || value.filePath != value.file?.absolutePath) {
            c.encodeNullableSerializableElement(desc, 21, String.serializer(), value.filePath)
        }
        if (c.shouldEncodeElementDefault(desc, 22) || value.subtitleFilePath != value.subtitleFile?.absolutePath) {
            c.encodeNullableSerializableElement(desc, 22, String.serializer(), value.subtitleFilePath)
        }
        c.endStructure(desc)
    }

    /**
     * The surrogate is not generic, so the array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
