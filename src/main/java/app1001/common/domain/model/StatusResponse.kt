/*
 * Serializable status reply carrying an optional status text and an optional error text.
 */
package app1001.common.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class StatusResponse(
    val status: String?,
    val error: String?
)
