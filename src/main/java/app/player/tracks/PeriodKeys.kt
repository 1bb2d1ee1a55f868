package app.player.tracks

/** A period uid as the source's own timeline names it. */
data class SourceKey(val id: Any)

/** A period uid as the playlist timeline, which wraps every source, names it. */
data class PlaylistKey(val id: Any)
