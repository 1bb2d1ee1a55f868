package app1001.common.service.login.model

import kotlinx.serialization.Serializable

/** The body of a login refused because the account is locked: when the lock ends (ISO-8601). */
@Serializable
internal data class UserLockedOutErrorResponse(
    val lockoutExpiresAt: String = "",
)
