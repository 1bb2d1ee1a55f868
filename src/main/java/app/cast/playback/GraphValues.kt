package app.cast.playback

/** A value the graph hands on wrapped, with the kind it was built for (the player's use-case groups hold it unread). */
class ValueWrapper(@JvmField val value: Any?, @JvmField val kind: Int = 0)

/** The player's XML pipeline the graph fills in: the wrapped IO dispatcher and the pull-parser factory. */
class ActivityDelegate {
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
}
