package app1001.common.domain.model.rating

import ef.Serializable

/**
 * status is a plain string, not a RatingStatus value.
 */
@Serializable
data class RatingResponse(
    val status: String
)
