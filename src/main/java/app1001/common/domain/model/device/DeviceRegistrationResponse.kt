/*
 * Serializable payload carrying a single device identifier string.
 */
package app1001.common.domain.model.device

import kotlinx.serialization.Serializable

@Serializable
data class DeviceRegistrationResponse(
    val deviceId: String,
)
