/*
 * Fetches the user's credentials from the content API and returns them wrapped in a Result.
 */
package app.auth

import app1001.common.domain.model.account.UserCredentials

class UserCredentialsFetch(
    private val repository: FavoriteRepository,
) {
    suspend operator fun invoke(): Result<UserCredentials> =
        runCatchingWithLog {
            repository.getContentApi().getUserCredentials()
        }
}
