/*
 * Serializable record of a device's identity, hardware details and app version, where only the
 * push token is optional and defaults to null.
 */
package app1001.common.domain.model.device

import kotlinx.serialization.Serializable

@Serializable
data class DeviceRegistrationRequest(
    val deviceId: String,
    val deviceType: String,
    val brand: String,
    val manufacturer: String,
    val model: String,
    val appVersion: String,
    val pushNotificationToken: String? = null,
)
