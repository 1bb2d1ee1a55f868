/*
 * Serializable response whose status and token are both optional and default to null when absent.
 */
package app1001.common.domain.model.subscription

import kotlinx.serialization.Serializable

@Serializable
data class AuthTokenResponse(val status: String? = null, val token: String? = null)
