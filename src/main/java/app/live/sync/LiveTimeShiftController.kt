/*
 * Computes latency, duration and time-shift figures for live playback on the local ExoPlayer and
 * keeps the playhead near a target latency. At construction a coroutine runs
 * seekToLiveEdgeIfNeeded once, which weighs the live offset against the target and limit and may
 * time-shift to 0.0 through the player API. Time-shift values measure from the live edge
 * provider's window start in milliseconds, with the edge taken from wall-clock time minus current
 * latency or from the window's stored edge. dispose cancels the scope and disposes the provider.
 */
package app.live.sync

import coroutine.createNamedContext
import android.os.SystemClock
import androidx.media3.common.C
import androidx.media3.common.util.Util
import app.media.MediaType
import app.player.actions.PlaybackStore
import app.playback3.PlaybackUtils
import app.playback4.PlayerApi
import app.playback4.PlayerEnvironment
import app.playback4.SourceProvider
import app.player6.ExoPlayerWrapper
import app.util.secondsToMillis
import com.bitmovin.player.api.live.TargetSynchronizationConfig
import eventbus.EventEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class LiveTimeShiftController(
    coroutineScope: AdCoroutineScope,
    private val store: PlaybackStore,
    internal val eventEmitter: EventEmitter,
    private val configService: PlayerEnvironment,
    private val exoPlayer: ExoPlayerWrapper,
    private val liveEdgeProvider: TimeShiftController,
    private val lowLatencySeekService: BufferGuardHolder,
    private val liveOffsetTranslator: DateRangeMetadataSurrogate,
    private val sourceProvider: SourceProvider
) : TimedPlayerState {
    private val timeScope: CoroutineScope =
        coroutineScope.createNamedContext("DefaultTimeService")

    private var lastLatency: Job? = null
    private var lastLatencyPosition: Job? = null

    private lateinit var playbackService: PlayerApi
    /**
     * Refreshed from the active source's live config on each check; kept as is when no source or
     * config is found.
     */
    private var liveSyncConfig: TargetSynchronizationConfig? = null
    private var fallbackSyncConfig: TargetSynchronizationConfig? = null

    init {
        timeScope.launch {
            seekToLiveEdgeIfNeeded()
        }
    }

    private var latency: Double? = null

    // Jumps back to the live edge when the latency leaves the configured synchronization window.
    private suspend fun seekToLiveEdgeIfNeeded() {
        // Missing live offset, target or limit ends the check without seeking.
        val latency = getLatency() ?: return
        val seekService = lowLatencySeekService
        val targetLatency = liveOffsetTranslator.getTargetLatency() ?: return
        val latencyLimit = liveOffsetTranslator.getLatencyLimit() ?: return
        sourceProvider.findActiveSource()?.getLiveConfig()?.let {
            liveSyncConfig = it.catchupConfig
            fallbackSyncConfig = it.fallbackConfig
        }
        val syncConfig = liveSyncConfig
        val fallbackConfig = fallbackSyncConfig
        val playbackService = playbackService

        // Behind the target the catch-up config decides, otherwise the fallback config does; a
        // missing config yields null, which counts as no seek.
        val shouldSeek: Boolean? = if (latency > targetLatency) {
            syncConfig?.let {
                // Within seekThreshold of the target there is no seek: target 3 s, threshold 2 s,
                // latency 4.5 s stays, 5.5 s goes on to the next checks.
                if (latency < it.seekThreshold + targetLatency) {
                    false
                } else if (targetLatency > latencyLimit) {
                    true
                } else {
                    // Seeks only if the excess latency fits in the smaller buffer less half a
                    // second: excess 1.2 s with buffers 2.0 and 1.5 gives 1.2 <= 1.0, so no seek.
                    val latencyDelta = latency - targetLatency
                    val source = seekService.playbackContext.sourceProvider.findActiveSource()
                    if (source != null) {
                        val audioLevel = source.getBufferLevel(MediaType.Audio)
                        val videoLevel = source.getBufferLevel(MediaType.Video)
                        latencyDelta <= min(audioLevel.level, videoLevel.level) - 0.5
                    } else {
                        false
                    }
                }
            }
        } else {
            // Ahead of the target, seek only if latency plus threshold is still below it: target
            // 3, threshold 1, latency 1.5 gives 2.5 < 3, so seek.
            fallbackConfig?.let { latency + it.seekThreshold < targetLatency }
        }

        if (shouldSeek ?: false) {
            playbackService.timeShift(0.0)
        }
    }

    /**
     * Returns the live edge in seconds from the window start; now 100000 ms, latency 5 s and start
     * 20000 ms give 75.0.
     */
    override fun getTimeShiftLimit(): Double {
        val liveEdgeProvider = liveEdgeProvider
        val windowInformation = liveEdgeProvider.source() ?: return 0.0
        val currentLatency = liveEdgeProvider.currentLatency()
        val liveEdge = if (currentLatency != null) {
            val offset = windowInformation.elapsedRealtimeEpochOffset
            val now = if (offset != null) {
                offset + SystemClock.elapsedRealtime()
            } else {
                System.currentTimeMillis()
            }
            now - secondsToMillis(currentLatency) - windowInformation.startTime
        } else {
            windowInformation.liveEdgeTime
        }
        return liveEdge / 1000.0
    }

    /**
     * False once position plus timeShiftOffset reaches maxTimeShift past the window start, all in
     * seconds; true when no selected source exists.
     */
    fun canTimeShift(): Boolean {
        val player = exoPlayer
        val tracks = player.getSelectedTracks()
        return PlaybackUtils.getSource(tracks, 0)?.let {
            val startTime = Util.usToMs(it.windowStartTime) / 1000.0
            val timeShiftOffset = configService.timeShiftOffset
            val exoPosition = player.getCurrentPosition() / 1000.0
            !((exoPosition + timeShiftOffset) >= (liveEdgeProvider.maxTimeShift + startTime))
        } ?: true
    }

    override fun dispose() {
        timeScope.cancel()
        liveEdgeProvider.dispose()
    }

    override fun getDuration(): Double {
        if (playbackService.isLive()) {
            return Double.POSITIVE_INFINITY
        }

        val exoDuration = exoPlayer.getDuration()
        // C.TIME_UNSET means no duration yet and is reported as -1.0; otherwise milliseconds
        // become seconds.
        return if (exoDuration == C.TIME_UNSET) -1.0 else exoDuration / 1000.0
    }

    override fun getLatency(): Double? {
        // The live offset is in milliseconds; unset means none is known, so latency is null.
        val time = liveOffsetTranslator.exoPlayer.getCurrentLiveOffset()
        if (time == C.TIME_UNSET) {
            return null
        }
        return time / 1000.0
    }

    override fun getMaxTimeShift(): Double {
        return liveEdgeProvider.maxTimeShift
    }

    override fun getTimeShift(): Double {
        val liveEdgeProvider = liveEdgeProvider
        val windowInformation = liveEdgeProvider.source()
        val timeShift = if (windowInformation == null) {
            0.0
        } else {
            val position = liveEdgeProvider.exoPlayer.getCurrentPosition()
            val currentLatency = liveEdgeProvider.currentLatency()
            val liveEdge = if (currentLatency != null) {
                val offset = windowInformation.elapsedRealtimeEpochOffset
                val now = if (offset != null) {
                    offset + SystemClock.elapsedRealtime()
                } else {
                    System.currentTimeMillis()
                }
                now - secondsToMillis(currentLatency) - windowInformation.startTime
            } else {
                windowInformation.liveEdgeTime
            }
            (position - liveEdge) / 1000.0
        }
        // Offsets above -3.0 count as 0.0, and the result is floored at maxTimeShift: position 70
        // s against edge 80 s gives -10.0, kept while maxTimeShift is at most -10.
        val limitedTimeShift = timeShift.takeIf { it <= -3.0 }
        return max(limitedTimeShift ?: 0.0, liveEdgeProvider.maxTimeShift)
    }

    override fun attachListener(playerApi: PlayerApi) {
        this.playbackService = playerApi
    }
}
