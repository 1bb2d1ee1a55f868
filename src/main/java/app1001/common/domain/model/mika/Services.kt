/*
 * Holds three service URLs decoded by kotlinx.serialization from keys of the same names; a missing
 * key leaves that URL as an empty string.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Services(
    @SerialName("favoritesServiceUrl")
    val favoritesServiceUrl: String = "",
    @SerialName("imageResizerServiceUrl")
    val imageResizerServiceUrl: String = "",
    @SerialName("middlewareServiceUrl")
    val middlewareServiceUrl: String = ""
)
