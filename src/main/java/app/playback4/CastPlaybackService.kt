/*
 * Bridges player commands to a cast session and mirrors the remote player's reported state back
 * into the playback store. Most commands go straight to the session manager or run as tasks on the
 * main thread. When the store says playback has finished, seek and loadSource instead reload the
 * whole source list through the remote loader and reset the status to Initial. Incoming
 * player-state messages go through handleCastStatusUpdate, which replaces castState and turns
 * state changes into store dispatches and emitted events. The listeners registered at construction
 * are removed in dispose.
 */
package app.playback4

import android.os.Handler
import android.os.Looper
import app.cast.playback.reportApiError
import app.cast2.CastControl
import app.cast2.CastSessionManager2
import app.cast2.RemoteSourceLoader
import app.cast2.SeekTask
import app.player.actions.PlaybackStore
import app.player.actions.UpdatePlayback
import app.timing.PrivateCastEvent
import app.util4.AppUtils2
import caststate.CastStateChangeListener
import com.bitmovin.player.api.SeekMode
import com.google.android.gms.cast.framework.CastContext
import eventbus.EventEmitter
import playback.Playback
import com.bitmovin.player.api.event.PlayerEvent.Paused as PausedEvent
import com.bitmovin.player.api.event.PlayerEvent.Play as PlayEvent
import com.bitmovin.player.api.event.PlayerEvent
import player.events.PlaybackStateChangedEvent
import player.state.RemotePlayerState
import playlist.PlaylistStartMode
import playlist.SourceList

class CastPlaybackService(
    private val store: PlaybackStore,
    private val sourceProvider: SourceProvider,
    private val remoteSourceLoader: RemoteSourceLoader,
    private val castContext: CastContext,
    private val castMessagingService: CastControl,
    private val mainHandler: Handler,
    private val eventEmitter: EventEmitter,
    private val configService: PlayerEnvironment,
) : PlayerApi {

    /**
     * Holds the last accepted rate, starting at 1 and reset to 1 on dispose. The getter returns
     * this cached value, not a rate read back from the receiver.
     */
    private var currentPlaybackSpeed: Float = 1f

    /**
     * Holds the last remote state applied by handleCastStatusUpdate, which compares each new
     * report against it to detect changes.
     */
    var castState: RemotePlayerState = RemotePlayerState()
        private set

    private val castStateListener: CastStateChangeListener = CastStateChangeListener(this)

    /**
     * The event subscription, the session listener and the cast state listener registered here are
     * all removed again in dispose.
     */
    init {
        eventEmitter.subscribe(
            PlayerEvent.CastStarted::class,
            ::castStarted,
        )
        (castMessagingService as CastSessionManager2).addListener(
            PrivateCastEvent.PlayerState::class,
            this::syncRemotePlayerState,
        )
        castContext.addCastStateListener(castStateListener)
    }

    private fun castStarted(event: PlayerEvent.CastStarted) {
    }

    private fun syncRemotePlayerState(event: PrivateCastEvent.PlayerState) {
        handleCastStatusUpdate(this, event)
    }

    private fun loadRemoteSources(
        jobServiceTool: RemoteSourceLoader,
        sources: ArrayList<CastMarker>,
        startAt: Int,
        isPlaying: Boolean,
        position: Double,
    ) {
        // Because reload is true, the receiver replaces its queue with the full list and starts at
        // the given index and position, using the current playback speed.
        jobServiceTool.load(
            sources = SourceList(sources),
            playbackRate = playbackSpeed,
            autoplay = isPlaying,
            startAtIndex = startAt,
            startPosition = position,
            reload = true,
        )
    }

    override var playbackSpeed: Float
        get() = currentPlaybackSpeed
        set(value) {
            // Non-positive rates are ignored, so setting 0f or -1f leaves both the cached rate and
            // the receiver unchanged.
            if (value <= 0) {
                return
            }
            currentPlaybackSpeed = value
            (castMessagingService as CastSessionManager2).setPlaybackRate(
                value,
            )
        }

    override fun dispose() {
        eventEmitter.removeAllSubscriptions(this::castStarted)
        castContext.removeCastStateListener(castStateListener)
        (castMessagingService as CastSessionManager2).removeAction(this::syncRemotePlayerState)
        currentPlaybackSpeed = 1f
    }

    override val isLive: Boolean
        get() = castState.isLive

    override val qualityIndex: Int
        get() = castState.droppedFrames

    override fun setSeekMode(mode: SeekMode) {}

    override fun stop() {
        val sources = sourceProvider.getSources()
        // Restarts the list with autoplay from index 0, or from the last source when the playlist
        // start mode is Last, which is index 2 for three sources.
        val startAtIndex = when (configService.playlistOptions.startMode) {
            PlaylistStartMode.Last -> sources.lastIndex
            else -> 0
        }
        loadRemoteSources(
            jobServiceTool = remoteSourceLoader,
            sources = sources,
            startAt = startAtIndex,
            isPlaying = true,
            position = 0.0,
        )
    }

    override fun pause() {
        val task = CastPlaybackTask(this, 1)
        // On the main thread the task runs synchronously. From any other thread it is posted to
        // mainHandler, so the call returns before the task runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
            return
        }
        mainHandler.post(task)
    }

    override fun play() {
        val task = CastPlaybackTask(this, 0)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
            return
        }
        mainHandler.post(task)
    }

    override fun seekWithAccuracy(
        position: Double,
        isAccurate: Boolean,
    ) = timeShift(position)

    override fun seek(position: Double) {
        // Seeking is ignored while the remote state is live.
        if (castState.isLive) return

        // Once the store says playback has finished, the list is reloaded paused at the last
        // source and the requested position. The status is then reset to Initial, so the next seek
        // goes through SeekTask.
        if (store.playbackState.status.flow.value == Playback.Finished) {
            val sources = sourceProvider.getSources()
            loadRemoteSources(
                jobServiceTool = remoteSourceLoader,
                sources = sources,
                startAt = sources.lastIndex,
                isPlaying = false,
                position = position,
            )
            store.dispatch(UpdatePlayback(playbackState = Playback.Initial))
        } else {
            val task = SeekTask(this, position, 1)
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run()
                return
            }
            mainHandler.post(task)
        }
    }

    override fun setPosition(
        position: Double,
        isFocused: Boolean,
    ) = seek(position)

    override fun timeShift(position: Double) {
        (castMessagingService as CastSessionManager2).timeShift(position)
    }

    override fun loadSource(
        marker: CastMarker,
        startTime: Double,
    ) {
        // When finished, the list is reloaded paused at the marker's index and startTime.
        // Otherwise the session switches source directly, with negative start times clamped, so
        // -5.0 starts at 0.0.
        if (store.playbackState.status.flow.value == Playback.Finished) {
            val sources = sourceProvider.getSources()
            // Matches by identity, so the marker must be the same instance the provider returned;
            // an equal copy is not found and the error path is taken.
            val startIndex = sources.indexOfFirst { it === marker }
            if (startIndex == -1) {
                reportApiError(eventEmitter, "cannot see to non existing source")
                return
            }
            loadRemoteSources(
                jobServiceTool = remoteSourceLoader,
                sources = sources,
                startAt = startIndex,
                isPlaying = false,
                position = startTime,
            )
            store.dispatch(UpdatePlayback(playbackState = Playback.Initial))
        } else {
            (castMessagingService as CastSessionManager2).loadSource(
                startSec = startTime.coerceAtLeast(0.0),
                source = marker,
            )
        }
    }

    companion object {

        /**
         * Called for each player-state message. isPlaying is read from the store before any
         * dispatch below, so it reflects the status prior to this update. Only changes count: a
         * flag already set in the previous castState dispatches nothing.
         */
        fun handleCastStatusUpdate(service: CastPlaybackService, event: PrivateCastEvent.PlayerState) {
            val activePlaybackService = service.store
            val isPlaying =
                AppUtils2.isPlaybackActive(activePlaybackService.playbackState.status.flow.value as Playback)
            val previousCastState = service.castState
            val newCastState = event.state
            service.castState = newCastState

            val userQueueStore = service.store
            val hasMediaUrl = service.eventEmitter

            when {
                // Ending takes precedence. If one report newly sets both hasEnded and isPlaying,
                // only Finished is dispatched.
                newCastState.hasEnded && !previousCastState.hasEnded -> {
                    userQueueStore.dispatch(UpdatePlayback(playbackState = Playback.Finished))
                }

                else -> {
                    val currentTime: Double = newCastState.currentTime

                    when {
                        // A newly playing state moves the store through Play, then Playing. The
                        // Play event is posted only when the prior status was not active, so a
                        // store that was already playing gets no second event.
                        newCastState.isPlaying && !previousCastState.isPlaying -> {
                            userQueueStore.dispatch(UpdatePlayback(playbackState = Playback.Play))

                            if (!isPlaying) {
                                hasMediaUrl.post(PlayEvent(currentTime))
                            }

                            userQueueStore.dispatch(UpdatePlayback(playbackState = Playback.Playing))
                        }

                        // Paused is dispatched on every new pause, but the Paused and
                        // state-changed events are posted only if the prior status was active.
                        newCastState.isPaused && !previousCastState.isPaused -> {
                            userQueueStore.dispatch(UpdatePlayback(playbackState = Playback.Paused))

                            if (isPlaying) {
                                hasMediaUrl.post(PausedEvent(currentTime))
                                hasMediaUrl.post(PlaybackStateChangedEvent())
                            }
                        }
                    }
                }
            }
        }
    }
}
