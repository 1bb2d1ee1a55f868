/*
 * Single required status string; decoding fails if the field is absent.
 */
package app1001.common.domain.model.rating

import kotlinx.serialization.Serializable

@Serializable
data class RatingResponse(
    val status: String
)
