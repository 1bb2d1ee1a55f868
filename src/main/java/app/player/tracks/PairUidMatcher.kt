package app.player.tracks

/**
 * Identifies a period whose uid is a [android.util.Pair].
 */
internal class PairUidMatcher constructor(private val uid: Any) : EpisodeGroup() {
    override fun equals(other: Any?): Boolean {
        // Equal only to another PairUidMatcher with an equal uid, never to an ObjectUidMatcher.
        return this === other || (other is PairUidMatcher && uid == other.uid)
    }

    override fun hashCode(): Int = uid.hashCode()
    override fun toString(): String = "Playlist(uid=$uid)"
}
