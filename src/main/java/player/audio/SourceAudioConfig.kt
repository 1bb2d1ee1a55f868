/*
 * Groups the collaborators used for one source's audio handling. At construction it resolves that
 * source's SourceConfig once from the provider. The id and provider are not kept.
 */
package player.audio

import com.bitmovin.player.api.source.SourceConfig
import app.playback4.SourceProvider
import com.bitmovin.player.api.source.Source as MediaSource
import deficiencies.DeficiencyEventPublisher
import app.player.track.SourceContext

class SourceAudioConfig(
    sourceId: String,
    sourceProvider: SourceProvider,
    val audioQualityTranslator: SourceContext,
    val deficiencyService: DeficiencyEventPublisher,
    val audioTrackIdStorage: AudioTrackIdStorage
) {
    /**
     * The cast throws if the provider returns null or a non-MediaSource value. The config is read
     * once, so later changes to the source are not reflected.
     */
    val sourceConfig: SourceConfig = (sourceProvider.getSource(sourceId) as MediaSource).config
}
