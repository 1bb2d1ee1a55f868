/*
 * Encodes an OfflineSourceConfig by copying twenty of its properties into an
 * OfflineSourceConfigSurrogate and writing that with the surrogate's generated serializer, whose
 * descriptor is reused here. Decoding reads the surrogate back and asks OfflineSourceTypes.resolve
 * for the video and audio track comparators. It then builds a new OfflineSourceConfig from those
 * comparators plus the surrogate's drmCertificate, filePath, subtitleFilePath and isDefaultSource.
 */
package player.serializers

import com.bitmovin.player.api.offline.OfflineSourceConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.io.File

public object OfflineSourceConfigSerializer : KSerializer<OfflineSourceConfig> {
    override val descriptor: SerialDescriptor =
        OfflineSourceConfigSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: OfflineSourceConfig) {
        // Arguments are positional, so their order must match the surrogate's constructor
        // parameters.
        val surrogate = OfflineSourceConfigSurrogate(
            value.url,
            value.type,
            value.title,
            value.posterUrl,
            value.label,
            value.isPreloaded,
            value.options,
            value.subtitleTracks,
            value.thumbnailTrack,
            value.drmConfig,
            value.videoTrackComparator,
            value.audioTrackComparator,
            value.videoCodecPriority,
            value.audioCodecPriority,
            value.drmCertificate,
            value.filePath,
            value.subtitleFilePath,
            value.isDefaultSource,
            value.liveConfig,
            value.networkConfig,
        )

        encoder.encodeSerializableValue(OfflineSourceConfigSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): OfflineSourceConfig {
        val surrogate = decoder.decodeSerializableValue(OfflineSourceConfigSurrogate.serializer())

        val (videoTrackComparator, audioTrackComparator) =
            OfflineSourceTypes.resolve(surrogate)
        val offlineSourceConfig = OfflineSourceConfig(
            videoTrackComparator,
            audioTrackComparator,
            surrogate.drmCertificate,
            File(surrogate.filePath!!),
            File(surrogate.subtitleFilePath!!),
            surrogate.isDefaultSource,
        )

        return offlineSourceConfig
    }
}
