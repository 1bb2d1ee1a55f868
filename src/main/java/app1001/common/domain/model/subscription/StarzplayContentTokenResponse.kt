package app1001.common.domain.model.subscription

import kotlinx.serialization.Serializable

/**
 * The content token that authorises playback of one item; null when none was issued.
 */
@Serializable
data class StarzplayContentTokenResponse(
    val token: String? = null,
)
