/*
 * Serves as the playback backend during a Cast session by delegating to injected services rather
 * than holding playback logic itself. State queries read the current playback state from the
 * store, quality and track queries read the current state of the video and audio services, and
 * speed, liveness, seeking and time shifting go through playbackService and timeService. Play and
 * pause are dispatched as actions through the store and event emitter. Ad skipping is refused with
 * a warning event.
 */
package app.playback4

import app.cast2.CastControl
import app.cast2.CastSessionManager
import app.cast2.CastSourcesMapper
import app.cast2.CastStopHandler
import app.cast2.RemoteDurationObserver
import app.cast2.RemoteTrackChangeObserver
import app.live.sync.PlaybackClock
import app.live.sync.TimedPlayerState
import app.player.actions.PlaybackStore
import app.player.actions.dispatchPause
import app.player.actions.dispatchPlay
import app.player.track.AudioTrackProvider
import app.util4.isPlaybackActive
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import backend.PlaybackBackend
import com.google.android.gms.cast.framework.CastContext
import errors.ErrorCategory2
import eventbus.EventEmitter
import lowlatency.LowLatencyApi
import playback.PlaybackState
import player.events.Warning
import player.module.VideoQualityService
import video.VideoQuality
import vr.PlayerEngine

/**
 * Playback backend used while connected to a Google Cast device.
 */
internal class CastPlayer(
    private val store: PlaybackStore,
    private val castContext: CastContext,
    private val castMessagingService: CastControl,
    private val eventEmitter: EventEmitter,
    configService: PlayerEnvironment,
    private val timeService: TimedPlayerState,
    private val playbackTimeProvider: PlaybackClock,
    private val playbackService: PlayerApi,
    private val videoQualityService: VideoQualityService,
    private val audioQualityService: AudioTrackProvider,
    private val remoteTrackChangeObserver: RemoteTrackChangeObserver,
    private val remoteDurationObserver: RemoteDurationObserver,
    lowLatencyApi: LowLatencyApi,
    private val vrApi: PlayerEngine,
    private val castSourcesManager: CastStopHandler,
    private val castSourcesMapper: CastSourcesMapper,
    private val cafStateConverter: CastSessionManager
) : PlaybackBackend<CastPlayer> {

    /**
     * Re-reads the store on every access, so isStalled, isPaused, isPlaying and play() see the
     * latest state rather than a snapshot.
     */
    private val playbackState: PlaybackState get() = store.getPlaybackState().playbackState.value

    /**
     * This backend never reports a pending seek target.
     */
    override val seekTarget: Double?
        get() = null

    /**
     * Yields null while the video quality service has no current state; getAudioTrack behaves the
     * same way with the audio service.
     */
    override fun getVideoQuality(): VideoQuality? {
        return videoQualityService.currentState?.playbackVideoData
    }

    override fun getAudioTrack(): AudioQuality? {
        return audioQualityService.currentState?.playbackAudioData
    }

    /**
     * Nothing is skipped here; listeners get a Warning tagged FeatureContextuallyUnsupported
     * instead.
     */
    override fun skipAd() {
        eventEmitter.post(
            Warning(
                ErrorCategory2.FeatureContextuallyUnsupported,
                "Skipping an ad is not supported while connected to a cast-compatible device."
            )
        )
    }

    /**
     * Kept false so callers don't offer a skip that skipAd would reject.
     */
    override val isAdSkippable: Boolean
        get() = false

    override val currentTime: Double
        get() = store.getPlaybackState().currentTime.value.toDouble()

    override val maxTimeShift: Double
        get() = timeService.maxTimeShift

    override val playbackSpeed: Float
        get() = playbackService.playbackSpeed

    override val playbackQueueIndex: Int
        get() = playbackService.qualityIndex

    override val isStalled: Boolean
        get() = playbackState == PlaybackState.Stalled

    override val isLive: Boolean
        get() = playbackService.isLive

    override val isPaused: Boolean
        get() = playbackState == PlaybackState.Paused

    /**
     * Delegates to isPlaybackActive instead of comparing against a single state, unlike isStalled
     * and isPaused.
     */
    override val isPlaying: Boolean
        get() = playbackState.isPlaybackActive()

    override fun pause() {
        // Pausing goes through the action dispatcher and the store, not through playbackService.
        dispatchPause(store, eventEmitter, true)
    }

    override fun play() {
        // In the Finished state play() calls playbackService.stop() and dispatches no play action;
        // every other state, including Paused and Stalled, dispatches play.
        if (playbackState == PlaybackState.Finished) {
            playbackService.stop()
        } else {
            dispatchPlay(store, eventEmitter)
        }
    }

    /**
     * The offset is passed on unchanged; no clamping against maxTimeShift happens here.
     */
    override fun timeShift(seconds: Double) {
        playbackService.timeShift(seconds)
    }

    /**
     * Read from timeService, while the timeShift(seconds) function writes through playbackService.
     */
    override val timeShift: Double
        get() = timeService.timeShift

    /**
     * Passed on unchanged, with no range check against the current time.
     */
    override fun seek(seconds: Double) {
        playbackService.seek(seconds)
    }
}
