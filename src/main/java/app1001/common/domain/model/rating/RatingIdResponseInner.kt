/*
 * Holds the nullable rating id string nested inside RatingIdResponse.
 */
package app1001.common.domain.model.rating

import kotlinx.serialization.Serializable

@Serializable
data class RatingIdResponseInner(
    val ratingId: String?
)
