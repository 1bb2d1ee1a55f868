/*
 * Holds playback state in separate StateFlowHolder fields and changes them through `dispatch`.
 * `dispatch` maps each PlayerCommand type to updates of one or more flows. Volume levels are kept
 * within 0..100. The two offsets are kept between 0 and maxOffset(), which is derived from
 * `limit`, so changing the limit can pull both offsets down.
 */
package app.player.actions

import app.cast.model.ConnectionState
import volume.Volume
import kotlinx.coroutines.flow.update

class PlaybackStateReducer(val primaryVolume: StateFlowHolder<Volume>) : NamedState(null) {
    /**
     * The local and remote volumes are held in separate flows, so no command changes both at once.
     */
    val secondaryVolume = StateFlowHolder(Volume(100, false))
    val limit = StateFlowHolder(50.0)
    val baseOffset = StateFlowHolder(0.0)
    val firstOffset = StateFlowHolder(2.5)
    val secondOffset = StateFlowHolder(5.0)
    val connectionState = StateFlowHolder(ConnectionState.NOT_CONNECTED)
    val enabled = StateFlowHolder(false)
    val completed = StateFlowHolder(false)

    fun dispatch(action: PlayerCommand) {
        when (action) {
            is SetLocalVolume -> {
                // The level is clamped to 0..100 on both paths; for example, 150 becomes 100 and
                // -5 becomes 0. A muted volume set to 0 or below takes the copy path.
                val isMuted = primaryVolume.flow.value.muted
                val level = action.localVolume
                // Raising the level of a muted volume unmutes it.
                if (isMuted && level > 0) {
                    primaryVolume.flow.update { Volume(level.coerceIn(0..100), false) }
                } else {
                    primaryVolume.flow.update { Volume.copy(it, level.coerceIn(0..100), false, 2) }
                }
            }
            is SetRemoteVolume -> {
                val isMuted = secondaryVolume.flow.value.muted
                val level = action.remoteVolume
                if (isMuted && level > 0) {
                    secondaryVolume.flow.update { Volume(level.coerceIn(0..100), false) }
                } else {
                    secondaryVolume.flow.update { Volume.copy(it, level.coerceIn(0..100), false, 2) }
                }
            }
            is MuteLocalVolume -> {
                // Mute and unmute only touch the primary flow. The remote variants below touch
                // secondaryVolume instead.
                primaryVolume.flow.update { Volume.copy(it, 0, true, 1) }
            }
            is MuteRemoteVolume -> {
                secondaryVolume.flow.update { Volume.copy(it, 0, true, 1) }
            }
            is UnmuteLocalVolume -> {
                primaryVolume.flow.update { Volume.copy(it, 0, false, 1) }
            }
            is UnmuteRemoteVolume -> {
                secondaryVolume.flow.update { Volume.copy(it, 0, false, 1) }
            }
            is SetForwardTargetBufferLevel -> {
                val value = action.forwardTargetBufferLevel
                // A value of zero or below is ignored, and the limit stays unchanged.
                if (value > 0.0) {
                    limit.flow.update { value }
                    // Pull both offsets back inside the new limit.
                    if (firstOffset.flow.value > maxOffset()) {
                        // For example, with a new limit of 3.0, maxOffset() is 2.5, so firstOffset
                        // stays at 2.5 and secondOffset drops from 5.0 to 2.5.
                        firstOffset.flow.update { maxOffset() }
                    }
                    if (secondOffset.flow.value > maxOffset()) {
                        secondOffset.flow.update { maxOffset() }
                    }
                }
            }
            is SetStartupThreshold -> {
                // With a limit of 50, a request of 60 becomes 49.5 and a request of -1 becomes
                // 0.0. Because maxOffset() is never below 0, this range is never empty.
                firstOffset.flow.update { action.startupThreshold.coerceIn(0.0, maxOffset()) }
            }
            is SetRestartThreshold -> {
                secondOffset.flow.update { action.restartThreshold.coerceIn(0.0, maxOffset()) }
            }
            is SetAppInBackground -> {
                enabled.flow.update { action.isAppInBackground }
            }
            is SetRemoteConnection -> {
                connectionState.flow.update { action.remoteConnection }
            }
            is ResetCommand -> {
                // Only `completed` changes here, and no other flow is reset.
                completed.flow.update { true }
            }
        }
    }

    // Highest allowed offset: half a unit below the limit, never negative.
    fun maxOffset(): Double {
        // For example, a limit of 50 gives 49.5, and a limit of 0.3 gives 0.0.
        val offset = limit.flow.value - 0.5
        if (offset < 0.0) {
            return 0.0
        }
        return offset
    }
}
