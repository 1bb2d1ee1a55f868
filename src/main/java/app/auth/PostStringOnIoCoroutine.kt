/*
 * Removes the favorite named by the payload through the favorites API on the repository's IO
 * dispatcher, with runCatching turning any exception into a failed Result.
 */
package app.auth

import kotlinx.coroutines.withContext

class PostStringOnIoCoroutine(private val payload: String, val repository: FavoriteRepository) {

    suspend operator fun invoke(): Result<Unit> =
        runCatching {
            withContext(repository.ioDispatcher) {
                repository.getFavoritesApi().removeFavorite(payload)
            }
        }
}
