/*
 * Routes a position change on a source to a reload at that position, picking the service by cast
 * connection state.
 */
package app.playback2

import app.player.actions.PlaybackStore
import app.playback4.CastMarker
import app.playback4.PlaybackSource
import app.playback4.PlayerApi
import app.playback4.SourceProvider
import app.playback4.SourceRegistry
import app.playback4.TrackSelectorBinding
import eventbus.EventEmitter
import player.events.ErrorCategory2
import player.events.Warning
import volume.ConnectionState

class SeekRouter(private val store: PlaybackStore,
                 sourceRegistry: SourceRegistry,
                 sourceProvider: SourceProvider,
                 private val eventEmitter: EventEmitter,
                 localSourceLoader: TrackSelectorBinding,
                 private val localPlaybackService: PlayerApi,
                 private val fallbackService: PlayerApi?): PositionCallback {

    override fun onPositionChanged(source: CastMarker, position: Double) {
        // The cast fails for a marker that is not a PlaybackSource.
        val playbackSource = (source as PlaybackSource)
        // A live source that is currently active cannot be repositioned, so a warning is posted
        // and nothing loads.
        if (playbackSource.isActive() && playbackSource.isLive()) {
            eventEmitter.post(Warning(ErrorCategory2.IncorrectApiUsage, "Seeking is only allowed in VoD sources."))
            return
        }

        store.state().castState.connectionState.let {
            // Only Connected uses fallbackService, and if that is null the call does nothing;
            // every other connection state reloads through localPlaybackService.
            when(it.value) {
                ConnectionState.Connected -> {
                    fallbackService?.loadSource(source, position)
                }
                else -> {
                    localPlaybackService.loadSource(source, position)
                }
            }
        }
    }
}
