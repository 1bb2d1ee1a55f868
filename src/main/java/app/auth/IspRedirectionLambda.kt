/*
 * Gets the ISP redirection URL for a phone number from the content API.
 */
package app.auth

import kotlinx.coroutines.CoroutineScope

class IspRedirectionLambda(
    private val phoneNumber: String,
    private val repository: AuthRepository,
) {
    suspend operator fun invoke(scope: CoroutineScope): Result<String> = runCatchingWithLog {
        val api = repository.getContentApi()
        val response = api.getIspRedirection(phoneNumber)
        // A missing URL is returned as an empty string, not as a failure.
        response.redirectionUrl ?: ""
    }
}
