package player

/** The playback state of the player, as the store's UpdatePlayback actions move it. */
enum class PlaybackState { Initial, Play, Playing, Paused, Stalled, Finished }

/** Playback counts as active while playing, about to play, or stalled. */
fun PlaybackState.isActive(): Boolean =
    listOf(PlaybackState.Play, PlaybackState.Playing, PlaybackState.Stalled).contains(this)

/** Why playback is suppressed (SetPlaybackSuppressedAction pauses it). */
enum class PlaybackSuppressionReason { TransientAudioFocusLoss, UnsuitableAudioRoute, Unknown }
