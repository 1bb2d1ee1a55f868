/*
 * Turns a requested time-shift position into an absolute playhead target for the active live
 * source. It dispatches that target as a SetPlayheadModeAction running from the store's current
 * time to the target. The live window comes from the active player's state in the store, and the
 * limits come from the timed state service.
 */
package app.playback4

import app.live.sync.LiveWindowInformation
import app.live.sync.TimedPlayerState
import app.player.actions.PlaybackStore
import app.player.actions.PlayerState
import app.player.actions.SetPlayheadModeAction
import com.bitmovin.player.api.SeekMode
import com.bitmovin.player.api.source.SourceType
import playback.PlayheadMode
import playback.PlayheadOrigin
import units.toMillis

class TimeShiftService(
    private val store: PlaybackStore,
    private val sourceProvider: SourceProvider,
    private val timeService: TimedPlayerState,
) {

    fun seekWithinTimeShift(position: Double, isPublic: Boolean, mode: SeekMode) {
        val currentStateId: String = store.playbackState.activeSourceId.flow.value as String
        val playerState =
            store.getState(PlayerState::class, currentStateId)

        // Without live window information the call does nothing.
        val positionState = playerState.positionState.flow.value as? LiveWindowInformation ?: return
        var newPos: Double = position
        val timeShiftLimit: Double = timeService.timeShiftLimit
        val windowStartTime: Long = positionState.windowStartTime
        val sessionStartTime: Long = positionState.sessionStartTime

        // A positive position is rebased by subtracting the limit plus the window start, both in
        // milliseconds, divided by 1000. Zero or negative values pass through unchanged.
        if (newPos > 0.0) {
            val offsetMilliseconds = timeShiftLimit.toMillis() + windowStartTime
            newPos -= offsetMilliseconds / 1000.0
        }

        val maxTimeShift: Double = timeService.maxTimeShift
        // Values below maxTimeShift are clamped, so with a maxTimeShift of -20.0 a value of -30.0
        // becomes -20.0.
        newPos = newPos.coerceAtLeast(maxTimeShift)

        val durationFromStart = windowStartTime - sessionStartTime
        // With window start 10000, session start 4000, a limit of 2000 ms and an offset of 0.0,
        // the target is (6000 + 2000) / 1000 = 8.0. A non-HLS source then adds 4.0 for 12.0, while
        // HLS keeps 8.0.
        val finalTargetTime = (durationFromStart + timeShiftLimit.toMillis()) / 1000.0 + newPos

        val currentPlaySource = sourceProvider.requireActiveSource() as PlaybackSource
        val adjustedTargetTime: Double = when (currentPlaySource.config.type) {
            SourceType.Hls -> finalTargetTime
            else -> finalTargetTime + (sessionStartTime / 1000.0)
        }

        val playheadType = if (isPublic) PlayheadOrigin.Public else PlayheadOrigin.Internal
        val fromDouble: Double = (store.playbackState.currentTime.flow.value as Double)

        store.dispatch(
            SetPlayheadModeAction(
                PlayheadMode(
                    fromDouble,
                    adjustedTargetTime,
                    playheadType,
                    mode,
                )
            )
        )
    }
}
