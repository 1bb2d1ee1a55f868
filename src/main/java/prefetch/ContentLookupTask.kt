/*
 * Reads one item by id from the repository's local store, with the integer kind choosing which
 * getter runs.
 */
package prefetch

internal class ContentLookupTask(
    private val repository: ContentRepository,
    private val id: String,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // 0 reads an episode, 1 a movie and 2 a trailer; every other value, negatives included,
        // reads a TV show.
        return when (kind) {
            0 -> {
                val store = repository.localStore
                store.getEpisode(id)
            }
            1 -> {
                val store = repository.localStore
                store.getMovie(id)
            }
            2 -> {
                val store = repository.localStore
                store.getTrailer(id)
            }
            else -> {
                val store = repository.localStore
                store.getTvShow(id)
            }
        }
    }
}
