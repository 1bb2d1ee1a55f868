/*
 * Fetches an episodes page for a section through repository.mikaRepository, passing offset, limit
 * and refresh through and returning its Result unchanged.
 */
package prefetch

internal class FetchEpisodesPageCoroutine(
    private val repository: ContentRepository,
    private val sectionId: String,
    private val offset: Int,
    private val limit: Int,
    private val refresh: Boolean,
) : suspend () -> Result<EpisodesPage?> {
    override suspend fun invoke(): Result<EpisodesPage?> {
        val result = repository.mikaRepository.fetchPage(sectionId, offset, limit, refresh)
        return result
    }
}
