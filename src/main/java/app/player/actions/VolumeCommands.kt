package app.player.actions

/** Mute and unmute commands of the local and the remote (cast) volume. */
object MuteLocalVolume : PlayerCommand()
object MuteRemoteVolume : PlayerCommand()
object UnmuteLocalVolume : PlayerCommand()
object UnmuteRemoteVolume : PlayerCommand()
