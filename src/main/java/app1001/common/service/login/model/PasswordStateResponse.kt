/*
 * Decodes a password-state reply; each field is nullable and left null when its key is absent.
 */
package app1001.common.service.login.model

import kotlinx.serialization.Serializable

@Serializable
data class PasswordStateResponse(
    val passwordSet: Boolean? = null,
    val error: String? = null,
    val message: String? = null,
)
