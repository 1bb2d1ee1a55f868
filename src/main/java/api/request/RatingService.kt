package api.request

import app1001.common.domain.model.rating.RatingResponse
import app1001.common.domain.model.rating.RatingStatus

/** Sets the user's rating of one content item. */
interface RatingService {
    suspend fun setRating(rateId: String, status: RatingStatus, rating: Int): RatingResponse
}
