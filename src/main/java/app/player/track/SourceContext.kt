package app.player.track

import app.playback4.PlaybackSource
import app.playback4.SourceProvider
import app.source.tracks.MediaFormatFilter
import com.bitmovin.player.api.source.SourceConfig
import deficiencies.DeficiencyEventPublisher

/**
 * Per-source context holding the source's config together with its
 * media format filter and deficiency service.
 */
internal class SourceContext(
    sourceId: String,
    sourceProvider: SourceProvider,
    val mediaFormatFilter: MediaFormatFilter,
    val deficiencyService: DeficiencyEventPublisher,
) {
    /**
     * Fails with a cast exception if the provider returns something other than a PlaybackSource,
     * so construction needs a registered playback source.
     */
    val config: SourceConfig =
        (sourceProvider.getSource(sourceId) as PlaybackSource).config
}
