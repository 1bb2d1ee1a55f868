/*
 * Serializable wrapper whose nullable ratingId nests the object holding the id string.
 */
package app1001.common.domain.model.rating

import kotlinx.serialization.Serializable

@Serializable
data class RatingIdResponse(
    val ratingId: RatingIdResponseInner?
)
