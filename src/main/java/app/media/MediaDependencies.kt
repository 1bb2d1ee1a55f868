package app.media

/**
 * A group of five use cases the player view model takes, as the graph builds it (R8 merged the groups
 * into one class; kind 16 is the content group, 15 the detail group, and no member depends on it).
 * The members are named by position, as the view model reads them.
 */
class MediaDependencies(
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    kind: Int,
)
