package app1001.common.domain.model.rating

import ef.Serializable

/**
 * Unlike RatingIdResponse, showContent is non-nullable and has no default value.
 */
@Serializable
data class RatingVisibilityResponse(
    val showContent: Boolean
)
