package app.player.tracks

/**
 * Identifies a period whose uid is not a [android.util.Pair].
 */
internal class ObjectUidMatcher constructor(private val uid: Any) : EpisodeGroup() {
    override fun equals(other: Any?): Boolean {
        // Equal only to another ObjectUidMatcher with an equal uid, never to a PairUidMatcher,
        // even for the same uid.
        return this === other || (other is ObjectUidMatcher && uid == other.uid)
    }

    override fun hashCode(): Int = uid.hashCode()
    override fun toString(): String = "Source(uid=$uid)"
}
