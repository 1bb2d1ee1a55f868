/*
 * Callable wrapper that passes a remote bundle list to the repository for processing.
 */
package prefetch

class ProcessListContinuation(private val repository: ContentRepository) {
    suspend operator fun invoke(remote: List<PrefetchBundle>) {
        repository.processList(remote)
    }
}
