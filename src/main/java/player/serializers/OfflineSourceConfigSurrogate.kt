/*
 * Serializable snapshot of a source configuration for offline playback. The url, type, label,
 * preload flag and options go to SourceBase, and the rest are copied into this class's own
 * properties. Local File objects are transient and survive serialization only as their absolute
 * paths. The adaptation config is reset to SourceAdaptationConfig(null) whatever the input.
 */
package player.serializers

import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.source.SourceAdaptationConfig
import com.bitmovin.player.api.source.SourceNetworkConfig
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.vr.VrConfig
import java.io.File
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class OfflineSourceConfigSurrogate : SourceBase {
    val title: String
    val posterUrl: String?
    val label: String?
    val isPreloaded: Boolean
    val subtitleTracks: List<SubtitleTrack>
    val thumbnailTrack: ThumbnailTrack?
    val drmConfig: DrmConfig?
    val vrConfig: VrConfig
    val videoCodecPriority: List<VideoCodec>
    val audioCodecPriority: List<AudioCodec>
    val headers: Map<String, String>?
    val drmCertificate: ByteArray?

    // Files are not serialized, only their paths below
    @Transient
    val file: File?
    @Transient
    val subtitleFile: File?
    val isDefaultSource: Boolean
    val liveConfig: SourceLiveConfig?
    val networkConfig: SourceNetworkConfig
    val adaptationConfig: SourceAdaptationConfig
    val filePath: String?
    val subtitleFilePath: String?

    constructor(
        url: String,
        type: SourceType,
        title: String,
        posterUrl: String?,
        label: String?,
        isPreloaded: Boolean,
        options: SourceOptions,
        subtitleTracks: List<SubtitleTrack>,
        thumbnailTrack: ThumbnailTrack?,
        drmConfig: DrmConfig?,
        vr: VrConfig,
        videoCodecPriority: List<VideoCodec>,
        audioCodecPriority: List<AudioCodec>,
        headers: Map<String, String>?,
        drmCertificate: ByteArray?,
        file: File?,
        subtitleFile: File?,
        isDefaultSource: Boolean,
        liveConfig: SourceLiveConfig?,
        networkConfig: SourceNetworkConfig,
    ) : super(url, type, label, isPreloaded, options) {
        this.title = title
        this.posterUrl = posterUrl
        // label and isPreloaded are also passed to the SourceBase constructor above; here they are
        // stored again in this class's own properties.
        this.label = label
        this.isPreloaded = isPreloaded
        this.subtitleTracks = subtitleTracks
        this.thumbnailTrack = thumbnailTrack
        this.drmConfig = drmConfig
        this.vrConfig = vr
        this.videoCodecPriority = videoCodecPriority
        this.audioCodecPriority = audioCodecPriority
        this.headers = headers
        this.drmCertificate = drmCertificate
        this.file = file
        this.subtitleFile = subtitleFile
        this.isDefaultSource = isDefaultSource
        this.liveConfig = liveConfig
        this.networkConfig = networkConfig
        // No adaptation config is taken from the caller; every instance gets
        // SourceAdaptationConfig(null).
        this.adaptationConfig = SourceAdaptationConfig(null)
        // A null file gives a null path. A relative File("movie.mp4") becomes its absolute path,
        // resolved against the process working directory, and that string is what gets serialized.
        this.filePath = file?.absolutePath
        this.subtitleFilePath = subtitleFile?.absolutePath
    }
}
