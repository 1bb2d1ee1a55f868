/*
 * Resolves a source's config once, at construction, and keeps it with the format filter and the
 * deficiency publisher.
 */
package player.module

import app.playback4.PlaybackSource
import app.playback4.SourceProvider
import com.bitmovin.player.api.source.SourceConfig
import deficiencies.DeficiencyEventPublisher
import player.tracks.MediaFormatFilter

internal class SourceEntry(
    sourceId: String,
    sourceProvider: SourceProvider,
    private val mediaFormatFilter: MediaFormatFilter,
    private val deficiencyService: DeficiencyEventPublisher
) {

    /**
     * Throws if the provider's result is not a PlaybackSource.
     */
    private val sourceConfig: SourceConfig =
        (sourceProvider.getSource(sourceId) as PlaybackSource).config
}
