/*
 * Loads the ISP user record with a GET to url, sending the access token as a Bearer header through
 * a per-call TokenRefresher client, and returns the parsed IspUserResponse in a Result.
 */
package app.auth

import app1001.common.domain.model.subscription.IspUserResponse
import app.auth.session.TokenRefresher
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlinx.coroutines.CoroutineScope

class IspUserLambda(
    private val repository: AuthRepository,
    private val accessToken: String,
    private val url: String
) {
    suspend operator fun invoke(scope: CoroutineScope): Result<IspUserResponse> {
        return runCatchingWithLog {
            val client = TokenRefresher.createClient(
                baseUrl = url,
                headers = mapOf("Authorization" to "Bearer $accessToken"),
                authTokenManager = repository.localUserAuthDataSource,
            )
            try {
                val response = client.get {}
                response.body<IspUserResponse>()
            } finally {
                // This runs whether the GET or the body parsing succeeds or throws.
                client.close()
            }
        }
    }
}
