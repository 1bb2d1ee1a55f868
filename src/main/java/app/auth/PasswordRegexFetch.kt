/*
 * Fetches the password regex response from the content API and returns it as a Result.
 */
package app.auth

import app1001.common.domain.model.login.PasswordRegexResponse

class PasswordRegexFetch(private val repository: FavoriteRepository) {
    suspend operator fun invoke(): Result<PasswordRegexResponse> = runCatchingWithLog {
        repository.getContentApi().getPasswordRegex()
    }
}
