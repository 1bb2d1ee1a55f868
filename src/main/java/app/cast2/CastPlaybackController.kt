/*
 * Moves playback between the local player and a cast receiver in response to player and cast
 * events. A Playing event sets three flags. When casting starts or waits for a device, the flags
 * decide how the sources are sent to the receiver loader. When casting stops, local playback
 * resumes and takes over the receiver's position: by time shift for live streams, otherwise by a
 * seek or a playlist position update.
 */
package app.cast2

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.TimelineReferencePoint
import com.bitmovin.player.event.PrivateCastEvent
import eventbus.CastEventDispatcher
import eventbus.EventEmitter
import app.playback4.CastPlayer
import app.playback4.PlaybackController
import app.playback4.PlayerApi
import app.playback4.SourceProvider
import app.playback2.PositionCallback
import source.SourceList
import status.isPlaying
import app.player.actions.PlaybackStore

class CastPlaybackController(
    private val store: PlaybackStore,
    private val eventEmitter: EventEmitter,
    private val sourceProvider: SourceProvider,
    private val playlist: PositionCallback,
    private val localPlaybackService: PlayerApi,
    private val localPlayer: PlaybackController,
    private val remoteSourceLoader: DigestHolder,
    private val remotePlayer: CastPlayer,
    private val castEventEmitter: CastEventDispatcher
) {

    private var pausedByUser = false
    private var useCurrentTime = false
    private var autoplay = false

    init {
        eventEmitter.addSubscriber(PlayerEvent.Playing::class, ::onPlaying)
        eventEmitter.addSubscriber(PlayerEvent.CastStarted::class, ::onCastStarted)
        eventEmitter.addSubscriber(PlayerEvent.CastWaitingForDevice::class, ::onCastWaitingForDevice)
        castEventEmitter.addListener(PrivateCastEvent.CastStopping::class, ::onCastStopping)
    }

    /**
     * After this, later cast loads autoplay and start from the local current time instead of the
     * configured offset.
     */
    private fun onPlaying(event: PlayerEvent.Playing) {
        pausedByUser = false
        useCurrentTime = true
        autoplay = true
    }
    private fun onCastStarted(event: PlayerEvent.CastStarted) { reloadSource() }
    private fun onCastWaitingForDevice(event: PlayerEvent.CastWaitingForDevice) { reloadSource() }
    private fun onCastStopping(event: PrivateCastEvent.CastStopping) { resumeOrSeek() }

    // Hands playback back to the local player at the receiver's position.
    private fun resumeOrSeek() {
        // Local play is called only when the store reports a playing, not paused state; unless
        // pausedByUser is set, the position sync below still runs.
        if (store.getPlaybackState().playerState.flow.value.isPlaying() &&
            !store.playerStatus.isPaused.flow.value) {
            localPlaybackService.play()
            if (pausedByUser) {
                return
            }
        }
        val activeSource = sourceProvider.findActiveSource()
        // Without an active source, the position is applied directly to the local player: the
        // receiver's time shift if live, otherwise its current time.
        if (activeSource == null) {
            if (remotePlayer.liveState.isLive()) {
                localPlayer.timeShift(remotePlayer.player.getTimeShift())
                return
            }
            localPlayer.seek(remotePlayer.getCurrentTime())
            return
        }
        if (remotePlayer.liveState.isLive()) {
            localPlayer.timeShift(remotePlayer.player.getTimeShift())
            return
        }
        // With an active source, the receiver's current time goes through the playlist callback
        // together with that source.
        playlist.onPositionChanged(activeSource, remotePlayer.getCurrentTime())
    }

    // Loads the current sources on the cast receiver.
    private fun reloadSource() {
        val activeSource = sourceProvider.findActiveSource()
        val sources = SourceList(sourceProvider.getSources())
        val playbackSpeed = localPlayer.player.getPlaybackSpeed()
        val activatedPlayOnStart = autoplay
        // Before any Playing event, the source's configured start offset is used, but none if it
        // counts from the timeline's end; with no active source or options the start time is null.
        val startTime = when {
            useCurrentTime -> localPlayer.getCurrentTime()
            else -> activeSource?.config?.options
                ?.takeIf { it.startOffsetTimelineReference != TimelineReferencePoint.End }
                ?.startOffset
        }

        remoteSourceLoader.load(sources, playbackSpeed, activatedPlayOnStart, startTime)
    }
}
