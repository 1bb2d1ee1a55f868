/*
 * Serializable player fields whose empty-string defaults let decoding succeed when a key is
 * missing.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

@Serializable
data class Player(
    val accountId: String = "",
    val endpointURL: String = "",
    val policyKey: String = ""
)
