/*
 * Holds search settings decoded by kotlinx.serialization, with each JSON key matching its property
 * name; since every property has a default, absent keys yield empty strings, false or zero.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Search(
    @SerialName("appKey")
    val appKey: String = "",
    @SerialName("enabled")
    val enabled: Boolean = false,
    @SerialName("endpointUrl")
    val endpointUrl: String = "",
    @SerialName("invokeTimeoutMillis")
    val invokeTimeoutMillis: Long = 0,
    @SerialName("minimumLetterThreshold")
    val minimumLetterThreshold: Int = 0,
    @SerialName("recommendationsEnabled")
    val recommendationsEnabled: Boolean = false
)
