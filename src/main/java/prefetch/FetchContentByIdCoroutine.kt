/*
 * Fetches a container by id through repository.mikaRepository; its Result, including a failure or
 * a null container, passes straight to the caller.
 */
package prefetch

import app1001.common.domain.model.cms.Container

internal class FetchContentByIdCoroutine(
    private val repository: ContentRepository,
    private val id: String,
) : suspend () -> Result<Container?> {
    override suspend fun invoke(): Result<Container?> {
        val mikaRepository = repository.mikaRepository
        return mikaRepository.fetchItem(id)
    }
}
