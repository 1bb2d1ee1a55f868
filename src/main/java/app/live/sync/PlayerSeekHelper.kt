package app.live.sync

import app.player6.ExoPlayerWrapper
import app.playback.time.toMicros

internal class PlayerSeekHelper(
    private val exoPlayer: ExoPlayerWrapper,
) {
    /**
     * Seeks to the given [position], or with an unset time if [position] is null.
     */
    suspend fun seekTo(position: Double?) {
        // A null position is passed as the unset-time value, which the getters below also map back
        // to null.
        val targetPosition = position?.toMicros() ?: -9223372036854775807L
        // Player calls are run through the wrapper's background thread helper instead of the
        // caller's thread.
        exoPlayer.runOnBackgroundThread {
            exoPlayer.seekTo(targetPosition)
        }
    }

    suspend fun getCurrentPosition(): Double? {
        val negativeDuration =
            exoPlayer.runOnBackgroundThread {
                exoPlayer.currentPosition
            }

        return if (negativeDuration == -9223372036854775807L) {
            null
        } else {
            // Two divisions by 1000 turn the raw value into seconds. The first is integer
            // division, so sub-millisecond parts are dropped. Example: 1234567 gives 1.234.
            negativeDuration / 1000 / 1000.0
        }
    }

    /**
     * Get the current duration, or null if the duration is not set.
     */
    suspend fun getDuration(): Double? {
        val negativeDuration =
            exoPlayer.runOnBackgroundThread {
                exoPlayer.duration
            }

        return if (negativeDuration == -9223372036854775807L) {
            null
        } else {
            negativeDuration / 1000 / 1000.0
        }
    }
}
