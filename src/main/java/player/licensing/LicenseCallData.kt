/*
 * Serializable request body of a license call: app domain, license key, client version and
 * optional custom data.
 */
package player.licensing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.core.licensing.LicenseCallData")
internal data class LicenseCallData(
    val domain: String? = null,
    val key: String? = null,
    val version: String? = null,
    val customData: String? = null
)
