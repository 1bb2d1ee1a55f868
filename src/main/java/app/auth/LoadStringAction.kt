/*
 * Fetches a token from the repository's firebaseManager, with the call wrapped by
 * runCatchingWithLog.
 */
package app.auth

import kotlinx.coroutines.CoroutineScope

class LoadStringAction(
    private val repository: FavoriteRepository,
) {
    suspend operator fun invoke(scope: CoroutineScope) = runCatchingWithLog {
        repository.firebaseManager.fetchToken()
    }
}
