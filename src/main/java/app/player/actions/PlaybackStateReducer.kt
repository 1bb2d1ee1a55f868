package app.player.actions

import volume.ConnectionState
import volume.Volume
import kotlinx.coroutines.flow.update

/**
 * Reducer for volume, offset, connection and completion state; dispatch updates exactly one
 * property per action, except SetLimit, which can also clamp both offsets.
 */
class PlaybackStateReducer(val primaryVolume: StateProperty<Volume>) : StateStore() {
    /**
     * Starts at full level, unmuted.
     */
    val secondaryVolume = StateProperty(Volume(100, false))
    val limit = StateProperty(50.0)
    val baseOffset = StateProperty(0.0)
    /**
     * Both offsets stay within 0..maxOffset(); with the default limit of 50.0 that range is
     * 0..49.5.
     */
    val firstOffset = StateProperty(2.5)
    val secondOffset = StateProperty(5.0)
    val connectionState = StateProperty(ConnectionState.Disconnected)
    val enabled = StateProperty(false)
    val completed = StateProperty(false)

    fun dispatch(action: StateAction) {
        when (action) {
            is SetPrimaryVolume -> {
                // The muted flag is read before the update, so the check and the write are not
                // atomic with each other.
                val isMuted = primaryVolume.state.value.isMuted
                val level = action.level
                // Raising the level of a muted volume unmutes it.
                if (isMuted && level > 0) {
                    // Builds a new Volume, so it ends up unmuted and clamped to 0..100; for
                    // example, level 150 while muted gives Volume(100, false).
                    StateProperties.mutable(primaryVolume).state.update { Volume(level.coerceIn(0..100), false) }
                } else {
                    // A level of 0 or below keeps the current mute flag, and the level is clamped
                    // to 0..100.
                    StateProperties.mutable(primaryVolume).state.update { it.copy(level = level.coerceIn(0..100)) }
                }
            }
            is SetSecondaryVolume -> {
                val isMuted = secondaryVolume.state.value.isMuted
                val level = action.level
                if (isMuted && level > 0) {
                    StateProperties.mutable(secondaryVolume).state.update { Volume(level.coerceIn(0..100), false) }
                } else {
                    StateProperties.mutable(secondaryVolume).state.update { it.copy(level = level.coerceIn(0..100)) }
                }
            }
            is MutePrimary -> {
                StateProperties.mutable(primaryVolume).state.update { it.copy(isMuted = true) }
            }
            is MuteSecondary -> {
                StateProperties.mutable(secondaryVolume).state.update { it.copy(isMuted = true) }
            }
            is UnmutePrimary -> {
                StateProperties.mutable(primaryVolume).state.update { it.copy(isMuted = false) }
            }
            is UnmuteSecondary -> {
                StateProperties.mutable(secondaryVolume).state.update { it.copy(isMuted = false) }
            }
            is SetLimit -> {
                val value = action.value
                // Zero or negative limits are ignored, leaving every value unchanged.
                if (value > 0.0) {
                    StateProperties.mutable(limit).state.update { value }
                    // Pull both offsets back inside the new limit.
                    if (firstOffset.state.value > maxOffset()) {
                        // With a new limit of 3.0, maxOffset() is 2.5, so a first offset of 5.0
                        // drops to 2.5.
                        StateProperties.mutable(firstOffset).state.update { maxOffset() }
                    }
                    if (secondOffset.state.value > maxOffset()) {
                        StateProperties.mutable(secondOffset).state.update { maxOffset() }
                    }
                }
            }
            is SetFirstOffset -> {
                // Clamped to 0..maxOffset(); a limit below 0.5 pins the offset to 0.0.
                StateProperties.mutable(firstOffset).state.update { action.value.coerceIn(0.0, maxOffset()) }
            }
            is SetSecondOffset -> {
                StateProperties.mutable(secondOffset).state.update { action.value.coerceIn(0.0, maxOffset()) }
            }
            is SetEnabled -> {
                StateProperties.mutable(enabled).state.update { action.value }
            }
            is SetConnectionState -> {
                StateProperties.mutable(connectionState).state.update { action.state }
            }
            is MarkCompleted -> {
                // Marking as completed is one-way; no action here sets it back to false.
                StateProperties.mutable(completed).state.update { true }
            }
        }
    }

    // Highest allowed offset: half a unit below the limit, never negative.
    fun maxOffset(): Double {
        // With a limit of 50.0 this gives 49.5; a limit of 0.3 gives -0.2, which is raised to 0.0.
        val offset = limit.state.value - 0.5
        if (offset < 0.0) {
            return 0.0
        }
        return offset
    }
}
