/*
 * Implements the player control API on top of the media player wrapper, the store and the seek
 * services. Construction subscribes to DVR-window events and attaches frame and metrics listeners.
 * Unless sync is disabled in config, it also starts a flow that marks the player unsynced only
 * while in standby with inactive playback. Seeks go through the seek or time-shift service, and
 * setPosition and loadSource first reset a finished state to initial. A DVR-window overrun makes
 * the next play() seek to 0.0 with force; dispose cancels the scope and removes the subscription
 * and listeners.
 */
package app.playback4

import coroutine.createNamedContext
import androidx.media3.common.PlaybackParameters
import viewmodel.LayoutHolder as AdCoroutineScope
import app.live.sync.SeekService
import app.player.actions.PlaybackStore
import app.player.actions.PlayerSelectors
import app.player.actions.UpdatePlayback
import app.player.seek.playerSeekModeOf
import app.player.state.PlaybackState
import app.player6.ExoPlayerWrapper
import app.playlist.PlaylistType
import app.util4.AppUtils2
import com.bitmovin.player.api.SeekMode
import com.bitmovin.player.api.event.PlayerEvent
import eventbus.EventEmitter
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

internal class PlayerAdapter2(coroutineScope: AdCoroutineScope,
                              private val store: PlaybackStore,
                              val eventEmitter: EventEmitter,
                              private val configService: PlayerEnvironment,
                              private val exoPlayer: ExoPlayerWrapper,
                              private val sourceProvider: SourceProvider,
                              private val timeShiftService: TimeShiftService,
                              private val seekService: SeekService,
) : PlayerApi {
    private var disposed = false

    private val coroutineScope = coroutineScope.createNamedContext(null)

    /**
     * Holds the last accepted speed. Zero or negative values leave both this and the player
     * unchanged, so setting 0 keeps the previous value.
     */
    override var playbackSpeed: Float = 1f
        set(value) {
            if (value <= 0) {
                return
            }

            field = value

            val currentParameters = exoPlayer.playbackParameters
            // Reuses the current pitch so only the speed changes.
            val parameters = PlaybackParameters(value, currentParameters.pitch)
            exoPlayer.playbackParameters = parameters
        }

    override val qualityIndex get() = droppedFrames

    /**
     * Running dropped-frame total, incremented by the metrics listener.
     */
    var droppedFrames: Int = 0
    /**
     * Set by a DVR-window overrun and cleared by play() or any time-shift seek.
     */
    private var resumePending = false

    private val exoListener = RenderFrameListener(this)
    private val metricsListener = MetricsListener(this)

    override fun setSeekMode(value: SeekMode) {
        val mode = playerSeekModeOf(mode=value)
        exoPlayer.seekParameters = mode
    }

    override val isLive: Boolean
        get() = exoPlayer.isLive

    init {
        eventEmitter.subscribe(PlayerEvent.DvrWindowExceeded::class, ::onDvrWindowExceeded)

        exoPlayer.addAudioListener(exoListener)
        exoPlayer.addVideoListener(metricsListener)

        // Combining both flows re-evaluates the sync flag whenever standby or state changes. The
        // collection lives until the scope is cancelled.
        if (!configService.playerConfig.playbackConfig.syncDisabled) {
            combine(store.playbackState.isStandby.flow, store.playbackState.state.flow) { isStandby, state ->
                if (isStandby && !AppUtils2.isPlaybackActive(state)) {
                    exoPlayer.setSynced(synced = false)
                } else {
                    exoPlayer.setSynced(synced = true)
                }
            }
                    .launchIn(this.coroutineScope)
        }
    }

    private fun onDvrWindowExceeded(event: PlayerEvent.DvrWindowExceeded) {
        resumePending = true
    }

    override fun dispose() {
        coroutineScope.cancel()
        eventEmitter.removeAllSubscriptions(::onDvrWindowExceeded)
        exoPlayer.removeAudioListener(exoListener)
        exoPlayer.removeVideoListener(metricsListener)

        disposed = true
    }

    override fun stop() {
        val type = configService.playlistOptions.type

        val sources = sourceProvider.getSources()

        // Standard playlists restart from the last source and every other type from the first.
        // Both last() and first() throw if there are no sources.
        val source = when (type) {
            PlaylistType.Standard -> {
                sources.last()
            }
            else -> {
                sources.first()
            }
        }

        seekService.seekTo(source, 0.0, false)

        PlayerSelectors.dispatchPlay(store, eventEmitter)
    }

    override fun pause() {
        exoPlayer.playWhenReady = false
    }

    override fun play() {
        exoPlayer.playWhenReady = true

        if (this.resumePending) {
            this.resumePending = false

            // seekWithAccuracy also clears the flag, so the forced seek to 0.0 happens once per
            // overrun.
            this.seekWithAccuracy(0.0, true)
        }
    }

    override fun seekWithAccuracy(position: Double, force: Boolean) {
        timeShiftService.seekWithinTimeShift(position, force, null)
        this.resumePending = false
    }

    override fun seek(position: Double) {
        setPosition(position, true)
    }

    override fun setPosition(position: Double, force: Boolean) {
        val source = sourceProvider.requireActiveSource()

        // Reset playback state if previously finished:
        if (store.playbackState.state.value == PlaybackState.Finished) {
            store.dispatch(UpdatePlayback(state=PlaybackState.Initial))
        }

        seekService.seekTo(source, position, force)
    }

    override fun timeShift(position: Double) {
        this.seekWithAccuracy(position, true)
    }

    override fun loadSource(source: CastMarker, position: Double) {
        // Reset playback state if previously finished:
        if (store.playbackState.state.value == PlaybackState.Finished) {
            store.dispatch(UpdatePlayback(state=PlaybackState.Initial))
        }

        seekService.seekTo(source, position, true)
    }

}
