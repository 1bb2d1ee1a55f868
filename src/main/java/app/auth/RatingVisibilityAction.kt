/*
 * Returns the showContent flag for a code by casting the auth API to RatingApi; a failed cast
 * throws inside the wrapped block.
 */
package app.auth

import api.request.RatingApi
import kotlinx.coroutines.CoroutineScope

class RatingVisibilityAction(
    private val code: String,
    private val repository: FavoriteRepository,
) {
    suspend operator fun invoke(scope: CoroutineScope) = runCatchingWithLog {
        (repository.getAuthApi() as RatingApi).getRatingVisibility(code).showContent
    }
}
