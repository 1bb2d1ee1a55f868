/*
 * Keeps the stored window information for one source in step with the player's timeline. The
 * listener registers with the player wrapper when it is built and unregisters in dispose. On each
 * timeline change it finds this source's window and converts it to window information. It then
 * rebases that information onto the session start times already stored for the source and
 * dispatches the result to the store. Missing or placeholder windows change nothing, and any
 * failure is emitted as a source error event instead.
 */
package app.live.sync

import app.player6.ExoPlayerWrapper
import app.exoplayer.findWindow
import lifecycle.Disposable
import app.player.actions.PlayerState
import app.player.actions.SetWindowInformationAction
import app.player.actions.SourceStateStore
import app.timeline.Timeline
import app.timeline.TimelineListener
import app.ui.helpers.AppUtils
import eventbus.PlayerEventBus
import player.errors.ErrorCode
import com.bitmovin.player.api.event.SourceEvent.Error as SourceErrorEvent

internal class DvrTimelineListener(
    private val sourceId: String,
    private val store: SourceStateStore,
    private val eventEmitter: PlayerEventBus,
    private val exoPlayer: ExoPlayerWrapper,
) : Disposable, TimelineListener {
    /**
     * Registration happens during construction, so callbacks can arrive as soon as the object
     * exists; dispose must be called to remove the listener from the wrapper again.
     */
    init {
        exoPlayer.addTimelineListener(this)
    }

    override fun dispose() {
        exoPlayer.removeTimelineListener(this)
    }

    override fun onTimelineChanged(
        timeline: Timeline,
        reason: Int,
    ) {
        // Get current window info for this source
        val sourceState = store.getState<PlayerState>(sourceId)
        // Null means nothing has been stored for this source yet; the first usable timeline window
        // is then stored unchanged, with its own session start times.
        val currentWindowInfo = sourceState.positionState.flow.value

        val newWindowInfo =
            try {
                val window = findWindow(timeline, sourceId)

                // A missing or placeholder window returns from onTimelineChanged early, so nothing
                // is dispatched and the stored window information is left as it was.
                if (window != null && !window.isPlaceholder) {
                    // Rebase the timeline's window onto the session start times already known for this source
                    val timelineWindowInfo = AppUtils.toMediaWindow(window)

                    if (currentWindowInfo == null) {
                        timelineWindowInfo
                    } else {
                        // With synthesized start times, the window start is shifted by its offset
                        // from the local session start onto the stored session start. For example,
                        // stored session start 1000, window start 30 and local session start 10
                        // give 1020. Otherwise the timeline's own window start is used.
                        val newWindowStartTime =
                            if (timelineWindowInfo.areStartTimesSynthesized) {
                                currentWindowInfo.sessionStartTime +
                                    timelineWindowInfo.windowStartTime -
                                    timelineWindowInfo.localSessionStartTime
                            } else {
                                timelineWindowInfo.windowStartTime
                            }

                        // Both branches keep the stored session and local session start times and
                        // take every other field from the new timeline window; only the live
                        // branch carries the suggested live edge and start position.
                        when (timelineWindowInfo) {
                            is LiveWindowInformation -> {
                                LiveWindowInformation(
                                    windowStartTime = newWindowStartTime,
                                    sessionStartTime = currentWindowInfo.sessionStartTime,
                                    localSessionStartTime = currentWindowInfo.localSessionStartTime,
                                    areStartTimesSynthesized = timelineWindowInfo.areStartTimesSynthesized,
                                    duration = timelineWindowInfo.duration,
                                    elapsedRealTimeEpochOffset = timelineWindowInfo.elapsedRealTimeEpochOffset,
                                    suggestedLiveEdge = timelineWindowInfo.suggestedLiveEdge,
                                    startPositionInWindow = timelineWindowInfo.startPositionInWindow,
                                )
                            }

                            is VodWindowInformation -> {
                                VodWindowInformation(
                                    windowStartTime = newWindowStartTime,
                                    sessionStartTime = currentWindowInfo.sessionStartTime,
                                    localSessionStartTime = currentWindowInfo.localSessionStartTime,
                                    areStartTimesSynthesized = timelineWindowInfo.areStartTimesSynthesized,
                                    duration = timelineWindowInfo.duration,
                                    elapsedRealTimeEpochOffset = timelineWindowInfo.elapsedRealTimeEpochOffset,
                                )
                            }
                        }
                    }
                } else {
                    return
                }
            } catch (e: Exception) {
                // Any exception while finding or converting the window is reported as a general
                // source error, using a default message when it has none, and the store is not
                // updated.
                eventEmitter.emit(
                    SourceErrorEvent(ErrorCode.General, e.message ?: "Unable to process DVR window", null),
                )
                return
            }

        // Store the new window information for this source
        store.dispatcher.dispatch(SetWindowInformationAction(sourceId, newWindowInfo))
    }
}
