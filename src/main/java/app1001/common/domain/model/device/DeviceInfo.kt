/*
 * Device descriptor with a default on every field, so a bare DeviceInfo() yields empty strings and
 * DeviceType.Mobile, letting callers set only known values.
 */
package app1001.common.domain.model.device

data class DeviceInfo(
    val manufacturer: String = "",
    val model: String = "",
    val os: String = "",
    val osVersion: String = "",
    val osVersionNumber: String = "",
    val uuid: String = "",
    val id: String = "",
    val name: String = "",
    val type: DeviceType = DeviceType.Mobile,
    val resolution: String = "",
    val userAgent: String = "",
    val brand: String = "",
)
