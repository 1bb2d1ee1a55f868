/*
 * Callable wrapper that fetches providers through the repository's middleware source.
 */
package prefetch

class FetchProvidersContinuation(private val repository: ContentRepository) {
    suspend operator fun invoke() =
        repository.middlewareDataSource.fetchProviders()
}
