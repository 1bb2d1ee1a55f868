package app.auth

import app1001.common.domain.model.subscription.StarzplayContentTokenResponse
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches the content-service token for the given type and id and returns it.
 */
internal class ContentTokenFetch(
    private val repository: AuthRepository,
    private val type: String,
    private val id: String,
) {
    suspend operator fun CoroutineScope.invoke(): Result<String> =
        runCatchingWithLog {
            // The call runs inside runCatchingWithLog, so a network or parsing failure comes back
            // as a failed Result instead of being thrown.
            val response: StarzplayContentTokenResponse = repository.getContentApi().fetchContentTokenFor(type, id)
            response.token!!
        }
}
