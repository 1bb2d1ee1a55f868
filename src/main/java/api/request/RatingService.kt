package api.request

import app1001.common.domain.model.rating.RatingResponse
import io.ktor.client.HttpClient
import app1001.common.domain.model.rating.RatingStatus

/** The account API: the user's ratings, and the HTTP client its other calls go through. */
interface RatingService {
    val client: HttpClient

    suspend fun setRating(rateId: String, status: RatingStatus, rating: Int): RatingResponse
}
