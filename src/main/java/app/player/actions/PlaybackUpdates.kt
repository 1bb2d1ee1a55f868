package app.player.actions

/** Playback updates the state store handles that stand nowhere else in the tree. */
data class AddSourceIdAction(val sourceId: String) : PlaybackUpdate()
object MarkStartedAction : PlaybackUpdate()
data class SetPlaybackSpeedAction(val speed: Float) : PlaybackUpdate()
data class SetMutedAction(val muted: Boolean) : PlaybackUpdate()
