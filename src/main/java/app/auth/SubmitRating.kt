/*
 * Submits a rating status and score for one content item through the auth API.
 */
package app.auth

import app1001.common.domain.model.rating.RatingStatus

class SubmitRating(
    private val repository: FavoriteRepository,
    private val contentId: String,
    private val status: RatingStatus,
    private val score: Int,
) {
    suspend operator fun invoke() : Result<Boolean>{
      return runCatchingCoroutines {
           val response = repository.getAuthApi().setRating(contentId,status,score)
          // Only the exact lowercase status "ok" yields true; "OK" or anything else yields false.
          response.status == "ok"
       }
    }
}
