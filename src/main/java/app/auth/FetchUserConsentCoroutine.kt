/*
 * Loads one user's consent record from the content API by user id and returns it wrapped in a
 * Result.
 */
package app.auth

import app1001.common.domain.model.consent.ConsentUserResponse

class FetchUserConsentCoroutine(
    private val userId: String,
    private val repository: FavoriteRepository,
) {
    suspend operator fun invoke(): Result<ConsentUserResponse> = runCatchingWithLog {
        repository.getContentApi().getConsentUser(userId)
    }
}
