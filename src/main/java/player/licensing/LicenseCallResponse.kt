/*
 * Decoded license server reply whose status decides grant or denial.
 */
package player.licensing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.core.licensing.LicenseCallResponse")
internal data class LicenseCallResponse(
    val status: String? = null,
    val message: String? = null,
    @SerialName("analytics")
    val analyticsKey: String? = null,
)
