package app.cast.model

/**
 * State of the receiver's player, mapped from MediaStatus player states.
 */
enum class PlayerState {
    PLAYING,
    PAUSED,
    IDLE,
    BUFFERING,
    LOADING,
    UNKNOWN,
}
