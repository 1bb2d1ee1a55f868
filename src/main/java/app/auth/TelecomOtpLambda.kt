/*
 * Requests an OTP for the msisdn from the content API and returns a Result<Unit>, turning HTTP 429
 * failures into a dedicated rate-limit error.
 */
package app.auth

import app1001.common.domain.model.telecoms.TelecomOtpException
import io.ktor.client.plugins.ResponseException
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.CoroutineScope

class TelecomOtpLambda(
    private val msisdn: String,
    private val repository: AuthRepository
) {
    suspend operator fun invoke(scope: CoroutineScope): Result<Unit> {
        return runCatchingWithLog {
            val api = repository.getContentApi()
            api.requestOtp(msisdn)
        }.recoverCatching {
            // A response rejected with this status is reported as rate limiting
            throw if (it is ResponseException && it.response.status == HttpStatusCode.TooManyRequests) {
                TelecomOtpException.RateLimited
            } else {
                // recoverCatching runs only on failure, and rethrowing keeps the Result failed, so
                // other errors pass through unchanged.
                it
            }
        }
    }
}
