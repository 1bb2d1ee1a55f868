/*
 * Pairs numeric duration and progress with their ready-to-show text forms.
 */
package app.api

data class PlayerSeekbarState(
    val videoPlaying: Boolean,
    val durationDisplay: String,
    val progressDisplay: String,
    val duration: Double,
    val progress: Double,
)
