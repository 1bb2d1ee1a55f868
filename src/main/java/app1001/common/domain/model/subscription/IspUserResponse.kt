/*
 * Holds a deserialized user response: the JSON "data" key fills ispData, and every field is
 * nullable.
 */
package app1001.common.domain.model.subscription

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IspUserResponse(
    @SerialName("data")
    val ispData: IspData?,
    val status: Int?,
    val permissions: List<String>?,
)
