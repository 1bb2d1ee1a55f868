package app1001.common.domain.model.subscription

import kotlinx.serialization.Serializable

/**
 * Reply of the call that returns it; every field is optional, so any of these keys may be absent.
 */
@Serializable
data class IspRedirectionResponse(
    val success: Boolean? = null,
    val status: String? = null,
    val message: String? = null,
    val redirectionUrl: String? = null,
)
