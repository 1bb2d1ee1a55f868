/*
 * Looks up a rating id for the given isp code, msisdn, product and session through the auth API.
 */
package app.auth

import api.request.RatingApi
import kotlinx.coroutines.CoroutineScope

class FetchRatingIdLambda(
    private val repository: AuthRepository,
    private val ispCode: String,
    private val msisdn: String,
    private val productId: String,
    private val sessionId: String,
) {
    suspend operator fun invoke(scope: CoroutineScope): Result<String?> = runCatchingWithLog {
        // If the auth API is not a RatingApi, this cast throws inside runCatchingWithLog.
        val api = repository.getAuthApi() as RatingApi
        val response = api.getRatingId(ispCode, msisdn, productId, sessionId)
        response.ratingId?.ratingId
    }
}
