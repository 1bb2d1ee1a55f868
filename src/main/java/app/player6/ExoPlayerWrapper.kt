/*
 * Builds and owns one ExoPlayer from the injected track selector, load control, bandwidth meter,
 * analytics collector, exception handler and a renderers factory fed from ExoPlayerConfig, then
 * sets its starting volume, parameters and paused state. Player calls go through runOnAppThread,
 * which blocks the caller until the block has run on the player's application looper, while
 * runOnBackgroundThread suspends onto the playback looper. The released flag makes release
 * one-shot and turns later listener changes into no-ops.
 */
package app.player6

import app.store.DelegatingReadingPeriodTracker
import android.content.Context
import android.os.Handler
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import datasource.http.ForwardingBandwidthListener
import com.google.android.exoplayer2.DefaultLivePlaybackSpeedControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.audio.AudioAttributes
import viewmodel.LayoutHolder as ScopeProvider
import eventbus.EventEmitter
import app.player.AdsConfig
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import renderers.PlayerRenderersFactory
import coroutine.createNamedContext as createScope
import selection.PlayerTrackSelector
import app.player.actions.Store
import app.playback3.HandlerFactory
import util.toMicros
import util.toMillis

internal class ExoPlayerWrapper(
    context: Context,
    store: Store,
    coroutineScope: ScopeProvider,
    eventEmitter: EventEmitter,
    trackSelector: PlayerTrackSelector,
    loadControl: PlayerStore,
    analyticsCollector: DelegatingReadingPeriodTracker,
    private val rendererReportProcessor: RendererReportProcessor,
    bandwidthMeter: ForwardingBandwidthListener,
    delegatingExoPlaybackExceptionHandler: AdsConfig,
    exoPlayerConfig: ExoPlayerConfig
) {
    private val scope = coroutineScope.createScope(null)
    private val timeouts = DefaultLivePlaybackSpeedControl.Builder().build()
    /**
     * Created on first use because it needs the player's looper; the player property comes later
     * in construction order, so reading it eagerly here would find it unset.
     */
    private val handlerWrapper = lazy { Handler(player.applicationLooper).asCoroutineDispatcher() }
    private val backgroundScope = lazy { Handler(player.playbackLooper).asCoroutineDispatcher() }
    private val player: ExoPlayer = run {
        val detachSurfaceTimeout = exoPlayerConfig.detachSurfaceTimeout
        val releasePlayerTimeout = exoPlayerConfig.releasePlayerTimeout
        val minimumStartTimeDifference =
            exoPlayerConfig.minimumMediaPeriodHolderStartTimeDifferenceForDiscarding

        val renderersFactory = PlayerRenderersFactory(
            context,
            eventEmitter,
            rendererReportProcessor,
            exoPlayerConfig.devicesThatRequireSurfaceWorkaround,
            exoPlayerConfig.forceReuseVideoCodecReasons,
            exoPlayerConfig.overrideCodecInfosPriority,
            exoPlayerConfig.attemptVideoFreezeRecovery,
            exoPlayerConfig.parseSubtitlesDuringExtraction
        )
        ExoPlayer.Builder(context, renderersFactory).apply {
            setTrackSelector(trackSelector)
            setLoadControl(loadControl)
            setBandwidthMeter(bandwidthMeter)
            // With lazy preparation off, media sources start their initial preparation as soon as
            // they are set rather than when first needed.
            setUseLazyPreparation(false)
            setAnalyticsCollector(analyticsCollector)
            setAudioAttributes(AudioAttributes.DEFAULT, exoPlayerConfig.shouldHandleAudioFocus)
            setHandleAudioBecomingNoisy(exoPlayerConfig.shouldHandleWhenAudioBecomingNoisy)
            setLivePlaybackSpeedControl(timeouts)
            setExoPlaybackExceptionHandler(delegatingExoPlaybackExceptionHandler)

            // Each conversion runs only for a non-null value, so an unset option keeps the
            // builder's default; the last is converted to microseconds because that setter takes
            // microseconds.
            detachSurfaceTimeout?.let { setDetachSurfaceTimeoutMs(it.toMillis()) }
            releasePlayerTimeout?.let { setReleaseTimeoutMs(it.toMillis()) }
            minimumStartTimeDifference?.let { setMinMediaPeriodHoldersStartTimeDifferenceForDiscardingUs(it.toMicros()) }
        }.build()
    }
    var surfaceHolder: SurfaceHolder? = null
    var textureView: TextureView? = null
    var surface: Surface? = null
    private val listenerSet = HandlerFactory()
    private var videoListeners: Set<AnalyticsListener> = emptySet()
    private var audioListeners: Set<Player.Listener> = emptySet()
    private var released = false

    init {
        videoListeners.forEach { videoListener -> player.addAnalyticsListener(videoListener) }
        audioListeners.forEach { audioListener -> player.addListener(audioListener) }

        when {
            surface != null -> runOnAppThread { player.setVideoSurface(surface) }
            surfaceHolder != null -> runOnAppThread { player.setVideoSurfaceHolder(surfaceHolder) }
            textureView != null -> runOnAppThread { player.setVideoTextureView(textureView) }
        }

        val playbackParameters = PlaybackParameters.DEFAULT
        runOnAppThread { player.setPlaybackParameters(playbackParameters) }

        // Muted gives 0, otherwise the level is divided by 100, so level 40 gives 0.4F.
        val volume = if (store.currentState.audio.volumeState.value.muted) 0F else store.currentState.audio.volumeState.value.level / 100F
        runOnAppThread { player.setVolume(volume) }

        // Keeps the player paused after setup; playback starts only when playWhenReady is later
        // set to true.
        runOnAppThread { player.playWhenReady = false }

        val seekParameters = SeekParameters.DEFAULT
        runOnAppThread { player.setSeekParameters(seekParameters) }
    }

    /**
     * If the caller is already on the application looper, the immediate dispatcher runs the block
     * in place; from any other thread the caller blocks until the block finishes there, and its
     * result or exception comes back.
     */
    fun <T> runOnAppThread(block: () -> T): T =
        runBlocking(handlerWrapper.value.immediate) { block() }

    /**
     * Suspends rather than blocks, running the block on the playback looper and resuming the
     * caller with its result.
     */
    suspend fun <T> runOnBackgroundThread(block: () -> T): T =
        withContext(backgroundScope.value) { block() }

    /**
     * After release both steps are skipped; adding a listener already in the set leaves the set
     * unchanged but still passes it to the player again.
     */
    fun addVideoListener(videoListener: AnalyticsListener) {
        if (!released) {
            videoListeners += videoListener
            player.addAnalyticsListener(videoListener)
        }
    }

    fun addAudioListener(audioListener: Player.Listener) {
        if (!released) {
            audioListeners += audioListener
            player.addListener(audioListener)
        }
    }

    /**
     * Returns the player's current Timeline, read on the application thread;
     * RendererReportProcessor looks up windows in it.
     */
    fun getSelectedTracks(): Timeline = runOnAppThread { player.currentTimeline }

    fun getRendererCount(): Int = runOnAppThread { player.rendererCount }

    /**
     * Null listeners and calls after release are ignored; removing one not in the set leaves the
     * set as is.
     */
    fun removeVideoListener(videoListener: AnalyticsListener?) {
        if (!released && videoListener != null) {
            videoListeners = videoListeners - videoListener
            player.removeAnalyticsListener(videoListener)
        }
    }

    fun removeAudioListener(audioListener: Player.Listener?) {
        if (!released && audioListener != null) {
            audioListeners = audioListeners - audioListener
            player.removeListener(audioListener)
        }
    }

    /**
     * Releases the player once; later calls and listener changes do nothing.
     */
    fun release() {
        // The flag is set before the blocking release call, so any call made while it runs, or
        // after, returns at once.
        if (!released) {
            released = true
            runOnAppThread { player.release() }
        }
    }
}
