/*
 * Serializable reply carrying a code and message, both optional when decoding.
 */
package app1001.common.domain.model.continueWatching

import kotlinx.serialization.Serializable

@Serializable
data class DeletePlayheadResponse(
    val responseCode: Int = 0,
    val message: String = ""
)
