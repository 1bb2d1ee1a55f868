/*
 * Routes one callback type to many handlers. The selector picks a branch, and that branch casts
 * receiver and p1 to the types it needs, so a mismatched pairing throws ClassCastException.
 * Selectors 0–8 handle player events through a PlayerBridge's view model: they update mutable UI
 * state, the autoplay, pause and timeout jobs, and analytics. Selectors 9–12 forward to an event
 * hub or view models, 13–19 drive a PlayerView, and 20–28 plus the else branch drive cast session
 * and playback controllers.
 */
package app.player3

import ad.tracking.AdProvider
import ad.tracking.EventHub
import android.os.Build
import android.view.SurfaceView
import androidx.lifecycle.viewModelScope
import app.player4.PlayerViewModel
import app.cast2.CastPlaybackController
import app.cast2.CastSessionManager
import app.timing.DefaultTimedEvent
import player.events.BufferingEvent
import player.events.CastWaitingForDevice
import player.events.EventPayload
import player.events.LoadEvent
import com.bitmovin.player.api.event.PlayerEvent.Paused as PausedEvent
import com.bitmovin.player.api.event.PlayerEvent.Play as PlayEvent
import com.bitmovin.player.api.event.PlayerEvent.PlaybackFinished as PlaybackFinishedEvent
import events.PlayerMessageEvent
import com.bitmovin.player.api.event.PlayerEvent.Playing as PlayingEvent
import player.events.PlaylistTransitionData
import player.events.SeekData
import events.StartPlaybackEvent
import com.bitmovin.player.api.event.PlayerEvent.TimeChanged as TimeChangedEvent
import events.TransitionEvent
import app.action.FamilyModeViewModel
import app.action.FlowEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.player5.PlayerView
import playerview.SurfaceCallback
import reporting.reportError
import timber.log.Timber
import tracking.analytics
import views.ViewTask

class PlayerEventDispatcher(
    private val selector: Int,
    private val receiver: Any,
) : Function1<Any?, Unit> {

    /**
     * Each branch casts p1 before touching any state, so a wrong payload type throws before
     * anything changes.
     */
    override fun invoke(p1: Any?) {
        when (selector) {
            0 -> {
                // Playback finished: tracks code 5, then either autoplays the next item or sends
                // PlaybackEnded when there is no media or no next item.
                p1 as PlaybackFinishedEvent
                val viewModel = (receiver as PlayerBridge).viewModel
                analytics().track(PlayerTrackingEvent(viewModel, 5))
                val media = viewModel.state.value.media
                if (media != null && media.hasNext()) {
                    // Passes a remaining countdown of 0, unlike the time-changed branch, which
                    // passes the seconds still left.
                    viewModel.startAutoplay(0)
                } else {
                    viewModel.sendEvent(PlaybackEnded)
                }
            }
            1 -> {
                // Playing: resets the timeout and marks the session started, which the paused
                // branch later relies on to set isPaused.
                val event = p1 as PlayingEvent
                val viewModel = (receiver as PlayerBridge).viewModel
                viewModel.resetTimeout()
                viewModel.session.hasStarted = true
                viewModel.mutableState.update { it.copy(isPaused = false) }
                // Position is truncated and stored as text before both tracking events are built;
                // for example, 12.9 becomes "12".
                val position = event.time.toLong()
                viewModel.trackingParams["position"] = position.toString()
                analytics().track(PlayerTrackingEvent(viewModel, 6))
                analytics().track(PlayerTrackingEvent(viewModel, 7))
            }
            2 -> {
                p1 as TimeChangedEvent
                val viewModel = (receiver as PlayerBridge).viewModel
                val player = viewModel.player
                val currentTime = player.currentTime
                // seconds truncates the time, so 95.7 becomes 95. The intro and credits checks use
                // this integer, while lastPosition and playbackState keep the fractional value.
                val seconds = player.currentTime.toInt()
                viewModel.lastPosition = currentTime
                val mutableState = viewModel.mutableState
                // Hides the loader once the player is playing or the position is past zero;
                // checking showLoader first skips the update when the loader is already hidden.
                if (mutableState.value.showLoader && (player.isPlaying || currentTime > 0.0)) {
                    mutableState.update { it.copy(showLoader = false) }
                }
                viewModel.playbackState.update { it.copy(isPlaying = player.isPlaying, position = currentTime) }
                val state = viewModel.state.value
                // During ads or live playback, none of the overlay flags below are recomputed, so
                // they keep their previous values.
                if (!state.isAdPlaying && !state.isLive) {
                    // Skip-intro, next-episode and autoplay countdown follow the playback position
                    val showSkipIntro =
                        state.introStart + viewModel.skipIntroDelay <= seconds && seconds <= state.introEnd
                    // Skip intro shows from introStart plus skipIntroDelay through introEnd
                    // inclusive; for example, 30 + 5 = 35 up to 90.
                    val creditsStart = state.creditsStart
                    // Example: creditsStart 600 and countdownSeconds 10 give countdownEnd 610, so
                    // at second 604 inCountdown is true and remaining is 6.
                    val countdownEnd = viewModel.countdownSeconds + creditsStart
                    val hasNext = state.media?.hasNext() ?: false
                    val autoplay = state.autoplayEnabled && hasNext
                    // Next episode needs seconds strictly after creditsStart, while the countdown
                    // window includes both creditsStart and countdownEnd.
                    val showNextEpisode = seconds > creditsStart && hasNext
                    val inCountdown = creditsStart <= seconds && seconds <= countdownEnd
                    // remaining goes negative past countdownEnd and is stored in autoplayCountdown
                    // even when the countdown is hidden.
                    val remaining = countdownEnd - seconds
                    mutableState.update { current ->
                        val showCountdown = inCountdown && autoplay
                        // Keeps the visibility of the NextEpisodeButton and SkipIntroButton
                        // actions in step with the matching flags; other actions pass through
                        // unchanged.
                        val actions = current.actions.map { action ->
                            when (action) {
                                is NextEpisodeButton -> action.copy(visible = showNextEpisode)
                                is SkipIntroButton -> action.copy(visible = showSkipIntro)
                                else -> action
                            }
                        }
                        current.copy(
                            showSkipIntro = showSkipIntro,
                            showAutoplayCountdown = showCountdown,
                            showNextEpisode = showNextEpisode,
                            autoplayCountdown = remaining,
                            actions = actions,
                        )
                    }
                    // This runs on every time change, so the null check lets only one autoplay job
                    // start per window; selector 3 cancels the job and clears the reference.
                    if (autoplay && inCountdown && viewModel.autoplayJob == null) {
                        viewModel.startAutoplay(remaining)
                    }
                }
            }
            3 -> {
                // Selector 3 resets the timeout, unpauses, drops any pending autoplay, reloads if
                // flagged, then tracks code 8.
                p1 as EventPayload
                val viewModel = (receiver as PlayerBridge).viewModel
                viewModel.resetTimeout()
                viewModel.mutableState.update { it.copy(isPaused = false) }
                viewModel.autoplayJob?.cancel()
                viewModel.autoplayJob = null
                // Reload happens only when pendingReload is set; this flag is read after the
                // isPaused update above.
                if (viewModel.mutableState.value.pendingReload) {
                    viewModel.reload()
                }
                analytics().track(PlayerTrackingEvent(viewModel, 8))
            }
            4 -> {
                // Refreshes the audio, subtitle and video quality lists from the current source; a
                // null source yields empty lists.
                p1 as EventPayload
                val viewModel = (receiver as PlayerBridge).viewModel
                try {
                    val audioTracks = viewModel.player.source?.audioTracks ?: emptyList()
                    val player = viewModel.player
                    val subtitleTracks = player.source?.subtitleTracks ?: emptyList()
                    val videoQualities = player.source?.videoQualities ?: emptyList()
                    viewModel.updateAudioTracks(audioTracks)
                    viewModel.updateSubtitleTracks(subtitleTracks)
                    viewModel.updateVideoQualities(videoQualities)
                } catch (e: Throwable) {
                    // Logs and reports any failure except CancellationException, whose
                    // java.util.concurrent type is also the one coroutine cancellation uses on the
                    // JVM. A failure while logging is reported once more instead of propagating.
                    try {
                        if (e !is CancellationException) {
                            Timber.tag("runCatchingWithLog")
                            Timber.e(e, "Error: %s", e.message)
                            reportError(null, e)
                        }
                    } catch (inner: Throwable) {
                        reportError(null, inner)
                    }
                }
            }
            5 -> {
                // Paused: shows the controls, but sets isPaused only if a Playing event already
                // marked the session started, so a pause before the first play leaves it false.
                p1 as PausedEvent
                val viewModel = (receiver as PlayerBridge).viewModel
                viewModel.mutableState.update {
                    it.copy(showControls = true, isPaused = viewModel.session.hasStarted)
                }
                // For live streams with auto-resume, the previous pause job is cancelled before a
                // new PauseTimeoutJob is launched, so at most one timeout is pending.
                if (viewModel.state.value.isLive && viewModel.state.value.autoResumeLive) {
                    viewModel.pauseJob?.cancel()
                    viewModel.pauseJob = viewModel.viewModelScope.launch(block = PauseTimeoutJob(viewModel))
                }
                analytics().track(PlayerTrackingEvent(viewModel, 12))
            }
            6 -> {
                // Buffering clears the paused state and resets the timeout like playing, but
                // tracks code 11.
                p1 as BufferingEvent
                val viewModel = (receiver as PlayerBridge).viewModel
                viewModel.resetTimeout()
                viewModel.mutableState.update { it.copy(isPaused = false) }
                analytics().track(PlayerTrackingEvent(viewModel, 11))
            }
            7 -> {
                // Play tracks code 4 if the player is not playing yet; otherwise it logs the named
                // play-button event.
                p1 as PlayEvent
                val viewModel = (receiver as PlayerBridge).viewModel
                viewModel.mutableState.update { it.copy(isPaused = false) }
                if (!viewModel.player.isPlaying) {
                    analytics().track(PlayerTrackingEvent(viewModel, 4))
                } else {
                    analytics().trackEvent("player_play_button")
                }
            }
            8 -> {
                // A seek only tracks code 9 and changes no state.
                p1 as SeekData
                val p = receiver as PlayerBridge
                analytics().track(PlayerTrackingEvent(p.viewModel, 9))
            }
            9 -> {
                val p = receiver as EventHub
                p.addProvider(p1 as AdProvider)
            }
            10 -> {
                // Selectors 10 and 11 behave identically, forwarding the state change to the view
                // model.
                val p = receiver as PlayerViewModel
                p.onStateChange(p1 as PlayerStateChange)
            }
            11 -> {
                val p = receiver as PlayerViewModel
                p.onStateChange(p1 as PlayerStateChange)
            }
            12 -> {
                val p = receiver as FamilyModeViewModel
                p.onEvent(p1 as FlowEvent)
            }
            13 -> {
                // Selectors 13 and 17, 14 and 18, and 15 and 19 are identical pairs.
                val p = receiver as PlayerView
                p.onPlayerEvent(p1 as PlayerMessageEvent)
            }
            14 -> {
                val event = p1 as LoadEvent
                val p = receiver as PlayerView
                // Clears the previous source state before the new source's config is applied.
                p.clearSourceState()
                p.applySourceConfig(event.source.config)
            }
            15 -> {
                val p = receiver as PlayerView
                p.playlistTransition(p1 as PlaylistTransitionData)
            }
            16 -> {
                val view = p1 as SurfaceView
                val p = receiver as PlayerView
                // Android 14 only
                if (Build.VERSION.SDK_INT == 34) {
                    val layout = p.playerLayout
                    if (layout != null) {
                        val handler = p.mainLooperHandler
                        // The surface work is posted to the main looper handler rather than run
                        // inline, and it is skipped when playerLayout is null.
                        handler.post(ViewTask(view, 5, SurfaceCallback(p, 0), layout))
                    }
                }
            }
            17 -> {
                val p = receiver as PlayerView
                p.onPlayerEvent(p1 as PlayerMessageEvent)
            }
            18 -> {
                val event = p1 as LoadEvent
                val p = receiver as PlayerView
                p.clearSourceState()
                p.applySourceConfig(event.source.config)
            }
            19 -> {
                val p = receiver as PlayerView
                p.playlistTransition(p1 as PlaylistTransitionData)
            }
            20 -> {
                p1 as StartPlaybackEvent
                // Selectors 20 and 22 both start playback, and 21 and 23 both handle a transition.
                val p = receiver as CastSessionManager
                p.onStartPlayback()
            }
            21 -> {
                p1 as TransitionEvent
                val p = receiver as CastSessionManager
                p.onTransition()
            }
            22 -> {
                p1 as StartPlaybackEvent
                val p = receiver as CastSessionManager
                p.onStartPlayback()
            }
            23 -> {
                p1 as TransitionEvent
                val p = receiver as CastSessionManager
                p.onTransition()
            }
            24 -> {
                p1 as PlayingEvent
                // Selectors 24 and 28 both just mark cast playback as started.
                val p = receiver as CastPlaybackController
                p.playbackStarted = true
            }
            25 -> {
                p1 as StartPlaybackEvent
                val p = receiver as CastPlaybackController
                p.onStartPlayback()
            }
            26 -> {
                p1 as CastWaitingForDevice
                val p = receiver as CastPlaybackController
                // Reads isPlaying before pause() so wasPlaying reflects the state prior to
                // pausing.
                p.wasPlaying = p.player.isPlaying
                p.playback.pause()
            }
            27 -> {
                p1 as DefaultTimedEvent
                // A timed event triggers loading the channel on the cast controller.
                val p = receiver as CastPlaybackController
                p.onLoadChannel()
            }
            28 -> {
                p1 as PlayingEvent
                val p = receiver as CastPlaybackController
                p.playbackStarted = true
            }
            else -> {
                // Any selector outside 0–28, negatives included, gets the same handling as 26.
                p1 as CastWaitingForDevice
                val p = receiver as CastPlaybackController
                p.wasPlaying = p.player.isPlaying
                p.playback.pause()
            }
        }
    }
}
