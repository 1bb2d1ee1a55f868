package app.content.pipeline

import prefetch.ContentRepository

/** Thin wrapper around a single repository lookup. */
class ContentFetcher(
    private val contentRepository: ContentRepository,
) {
    /**
     * Returns whatever the repository returns, with no mapping or error handling here.
     */
    suspend fun fetchByQuery(query: String) = contentRepository.fetchByQuery(query)
}
