/*
 * Describes the device; manufacturer and model default to the android.os.Build values read at
 * construction, while the other non-null fields must be supplied by the caller.
 */
package ads.module

import android.os.Build

data class DeviceInformation(
    val manufacturer: String = Build.MANUFACTURER,
    val model: String = Build.MODEL,
    val isTV: Boolean,
    val locale: String,
    val domain: String,
    val screenHeight: Int,
    val screenWidth: Int,
    val operatingSystem: String? = null,
    val operatingSystemMajor: String? = null,
    val operatingSystemMinor: String? = null,
    val deviceClass: String? = null,
)
