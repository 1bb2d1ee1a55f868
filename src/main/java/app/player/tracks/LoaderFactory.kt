/*
 * Builds MultiTrackLoader composites for the media source, copying the reevaluate flag from
 * playerConfig.g.c at creation and remembering the latest loader built.
 */
package app.player.tracks

import androidx.media3.exoplayer.source.CompositeSequenceableLoaderFactory
import androidx.media3.exoplayer.source.SequenceableLoader
import app.playback4.PlayerEnvironment

internal class LoaderFactory(
    private val configService: PlayerEnvironment
) : CompositeSequenceableLoaderFactory {

    /**
     * Replaced by every create or empty call, so it holds only the latest loader; null until the
     * first call.
     */
    var loaderChain: MultiTrackLoader? = null

    override fun create(loaders: List<SequenceableLoader>, loaderTrackTypes: List<List<Int>>): SequenceableLoader {
        return MultiTrackLoader(loaders, loaderTrackTypes)
            .apply {
                reevaluateEnabled = configService.playerConfig.g.c
                loaderChain = this
            }
    }

    override fun empty(): SequenceableLoader {
        return MultiTrackLoader(emptyList(), emptyList())
            .apply {
                reevaluateEnabled = configService.playerConfig.g.c
                loaderChain = this
            }
    }
}
