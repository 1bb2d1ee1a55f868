/*
 * Keeps the active source's metadata schedule in step with player events and forwards each
 * metadata hit from the schedule as a MetadataEvent. Construction registers the listener with
 * ExoPlayer and the renderer report processor, attaches to the current schedule and subscribes to
 * events, and dispose reverses these steps. Seek, TimeShift and PlaybackFinished disable the
 * schedule, and Seeked and TimeShifted re-enable it. The ready flag lets only the first Playing or
 * TimeChanged event reposition the schedule.
 */
package app.dispatch2

import app.common.Disposable
import app.playback3.PlaybackSession
import app.playback3.TimeUnits
import app.playback4.CastMarker
import app.playback4.SourceProvider
import app.player.actions.PlaybackStore
import app.player6.ExoPlayerWrapper
import app.player6.RendererReportProcessor
import com.bitmovin.player.api.event.PlayerEvent
import viewmodel.LayoutHolder as AdCoroutineScope
import coroutine.createNamedContext
import eventbus.EventEmitter
import kotlinx.coroutines.cancel
import player.events.MetadataEvent

class PlayerMetadataHandler(
    coroutineScope: AdCoroutineScope,
    val store: PlaybackStore,
    val eventEmitter: EventEmitter,
    val sourceProvider: SourceProvider,
    val exoPlayer: ExoPlayerWrapper,
    val rendererReportProcessor: RendererReportProcessor,
) : Disposable {
    val listener =
        PlayerMetadataListener(coroutineScope, store, sourceProvider, eventEmitter, exoPlayer)
    val scope = coroutineScope.createNamedContext(null)

    // True until the schedule of the current source has been enabled after a source change.
    var ready: Boolean = true

    init {
        exoPlayer.addAnalyticsListener(listener)
        rendererReportProcessor.mediaContext = listener
        // There is no previous schedule yet, so this only attaches to the current one and enables
        // it before any event arrives.
        switchMetadata(null, getCurrentMetadata())
        eventEmitter.on(PlayerEvent.PlaylistTransition::class, ::onPlaylistTransition)
        eventEmitter.on(PlayerEvent.Playing::class, ::onPlaying)
        eventEmitter.on(PlayerEvent.TimeShifted::class, ::onTimeShifted)
        eventEmitter.on(PlayerEvent.TimeShift::class, ::onTimeShift)
        eventEmitter.on(PlayerEvent.Seeked::class, ::onSeeked)
        eventEmitter.on(PlayerEvent.Seek::class, ::onSeek)
        eventEmitter.on(PlayerEvent.PlaybackFinished::class, ::onPlaybackFinished)
        eventEmitter.on(PlayerEvent.TimeChanged::class, ::onTimeChanged)
    }

    private fun onPlaylistTransition(event: PlayerEvent.PlaylistTransition) {
        // Detaches and resets the outgoing schedule, then attaches the incoming one. Either side
        // may be null when its marker has no bundle.
        switchMetadata(
            (event.from as CastMarker).bundle?.metadataSchedule,
            (event.to as CastMarker).bundle?.metadataSchedule
        )
        ready = true
    }

    private fun onPlaying(event: PlayerEvent.Playing) {
        // enableSchedule clears ready, so later ticks are ignored until a playlist transition sets
        // it again.
        if (ready) {
            enableSchedule(event.time)
        }
    }

    private fun onTimeShifted(event: PlayerEvent.TimeShifted) {
        // Re-enables the schedule without seeking and also clears ready, so any pending reposition
        // to an event time is dropped.
        enableSchedule(null)
    }

    private fun onTimeShift(event: PlayerEvent.TimeShift) {
        disableSchedule()
    }

    private fun onSeeked(event: PlayerEvent.Seeked) {
        enableSchedule(null)
    }

    private fun onSeek(event: PlayerEvent.Seek) {
        disableSchedule()
    }

    private fun onPlaybackFinished(event: PlayerEvent.PlaybackFinished) {
        disableSchedule()
    }

    private fun onTimeChanged(event: PlayerEvent.TimeChanged) {
        if (ready) {
            enableSchedule(event.time)
        }
    }

    private fun onMetadataEncountered(time: Long, holder: MetadataHolder) {
        // The time argument is unused. The sample and type stored in the holder are posted as they
        // are.
        eventEmitter.post(MetadataEvent(holder.metadata, holder.type))
    }

    fun getCurrentMetadata(): PlaybackSession? {
        // Looked up again on every call, so the result follows whichever source is active at that
        // moment.
        return sourceProvider.findActiveSource()?.bundle?.metadataSchedule
    }

    fun switchMetadata(oldMetadata: PlaybackSession?, newMetadata: PlaybackSession?) {
        oldMetadata?.let {
            it.setMetadataListener(null)
            it.reset()
        }
        newMetadata?.let {
            it.setMetadataListener(::onMetadataEncountered)
            it.enable()
        }
    }

    override fun dispose() {
        listener.dispose()
        // Only the schedule active at dispose time has its listener cleared here.
        getCurrentMetadata()?.setMetadataListener(null)
        scope.cancel()
        rendererReportProcessor.mediaContext = null
        exoPlayer.removeAnalyticsListener(listener)
        eventEmitter.off(::onPlaylistTransition)
        eventEmitter.off(::onPlaying)
        eventEmitter.off(::onTimeShifted)
        eventEmitter.off(::onTimeShift)
        eventEmitter.off(::onSeeked)
        eventEmitter.off(::onSeek)
        eventEmitter.off(::onPlaybackFinished)
        eventEmitter.off(::onTimeChanged)
    }

    fun enableSchedule(time: Double?) {
        ready = false
        if (time == null) {
            // Without a time, the schedule resumes where it stands. With one, it is enabled and
            // then moved to that time, converted from seconds.
            getCurrentMetadata()?.enable()
        } else {
            getCurrentMetadata()?.enable()
            getCurrentMetadata()?.seekTo(TimeUnits.secondsToMicros(time))
        }
    }

    fun disableSchedule() {
        getCurrentMetadata()?.disable()
    }
}
