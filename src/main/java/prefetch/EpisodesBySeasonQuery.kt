/*
 * Reads a page of a show's season episodes from the local store, ordered according to the
 * descending flag.
 */
package prefetch

internal class EpisodesBySeasonQuery(
    private val repository: ContentRepository,
    private val seasonId: String,
    private val showId: String,
    private val descending: Boolean,
    private val page: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        val store = repository.localStore
        // Page size is always 25.
        return store.episodesBySeasonId(seasonId, showId, descending, page, 25)
    }
}
