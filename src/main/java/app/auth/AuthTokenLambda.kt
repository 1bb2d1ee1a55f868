/*
 * Requests a token by GET from url via a TokenRefresher client and returns it in a Result.
 */
package app.auth

import app1001.common.domain.model.subscription.AuthTokenResponse
import app.auth.session.TokenRefresher
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlinx.coroutines.CoroutineScope

class AuthTokenLambda(private val url: String, private val repository: AuthRepository) {
    suspend operator fun invoke(scope: CoroutineScope): Result<String> = runCatchingWithLog {
        val client = TokenRefresher.createClient(
            baseUrl = url,
            headers = mapOf("Content-Type" to "application/json"),
            authTokenManager = repository.localUserAuthDataSource,
        )
        try {
            val response = client.get {}
            // A null token becomes the literal "un_known", which still counts as a success.
            response.body<AuthTokenResponse>().token ?: "un_known"
        } finally {
            // The per-call client is closed even when the request or parsing throws.
            client.close()
        }
    }
}
