package app.player.ui

/**
 * What the player's control overlay ([PlayerControlsOverlay]) draws, under the names it reads:
 * one instance for the controls and one for the seek bar (its isPlaying, progress and duration in
 * seconds, and their texts).
 */
data class PlayerState(
    val showControls: Boolean = true,
    val showSettings: Boolean = true,
    val isLive: Boolean = false,
    val isCastConnecting: Boolean = false,
    val hideShare: Boolean = false,
    val title: String = "",
    val isCasting: Boolean = false,
    val castDeviceName: String = "",
    val isPlaying: Boolean = false,
    val isMuted: Boolean = false,
    val position: Int = 0,
    val isBuffering: Boolean = false,
    val isFullscreen: Boolean = false,
    val speed: Int = 0,
    val autoPlayNext: Boolean = true,
    val isCastActive: Boolean = false,
    val showRewind: Boolean = true,
    val showForward: Boolean = true,
    val progress: Float = 0f,
    val progressText: String = "",
    val duration: Float = 0f,
    val durationText: String = "",
)
