/*
 * Decodes one required boolean deciding whether content is shown.
 */
package app1001.common.domain.model.rating

import kotlinx.serialization.Serializable

@Serializable
data class RatingVisibilityResponse(
    val showContent: Boolean
)
