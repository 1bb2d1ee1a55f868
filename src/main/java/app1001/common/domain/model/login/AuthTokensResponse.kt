/*
 * Tokens decoded via kotlinx.serialization; an absent field takes its default, while an explicit
 * JSON null yields null.
 */
package app1001.common.domain.model.login

import kotlinx.serialization.Serializable

@Serializable
data class AuthTokensResponse(
    val authToken: String? = "",
    val refreshToken: String? = "",
    val resetToken: String? = "",
)
