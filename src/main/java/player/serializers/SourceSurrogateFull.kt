/*
 * Describes a source configuration as a serializable class whose url, type, description and
 * options override those of SourceBase. Those values are also passed to the SourceBase constructor
 * along with autoplay. Parameters with defaults may be missing from the input and then take those
 * defaults. url, type, title, options and thumbnailTrack have no default, so the generated
 * serializer marks them as required even where the type allows null. Fields marked Contextual need
 * a serializer from the serializers module.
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
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
class SourceSurrogateFull(
    override val url: String,
    override val type: SourceType,
    val title: String?,
    val poster: String? = null,
    override val description: String? = null,
    val autoplay: Boolean = false,
    override val options: SourceOptions?,
    val subtitleTracks: List<@Contextual SubtitleTrack> = emptyList(),
    @Contextual val thumbnailTrack: ThumbnailTrack?,
    val drmConfig: DrmConfig? = null,
    @Contextual val vrConfig: VrConfig = VrConfig(),
    val videoCodecPriority: List<String> = emptyList(),
    val audioCodecPriority: List<String> = emptyList(),
    val metadata: Map<String, String>? = null,
    @Contextual val liveConfig: SourceLiveConfig? = null,
    @Contextual val networkConfig: SourceNetworkConfig = SourceNetworkConfig(),
    @Contextual val adaptationConfig: SourceAdaptationConfig = SourceAdaptationConfig(null),
) : SourceBase(url, type, description, autoplay, options)
