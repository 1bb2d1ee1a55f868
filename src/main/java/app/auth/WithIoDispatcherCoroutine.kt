/*
 * Fetches the active subscription on the repository's IO dispatcher, with runCatching turning any
 * exception into a failed Result instead of throwing.
 */
package app.auth

import kotlinx.coroutines.withContext

class WithIoDispatcherCoroutine(private val repository: FavoriteRepository) {

    suspend operator fun invoke(): Result<Any?> =
        runCatching {
            withContext(repository.ioDispatcher) {
                repository.getContentApi().getActiveSubscription()
            }
        }
}
