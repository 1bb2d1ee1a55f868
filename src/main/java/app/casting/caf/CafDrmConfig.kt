/*
 * Serializable DRM settings, meaning a protection system, license URL, headers and a credentials
 * flag, encoded under a fixed serial name.
 */
package app.casting.caf

import app.cast.model.ProtectionSystem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.casting.data.caf.CafDrmConfig")
internal data class CafDrmConfig(
    val protectionSystem: ProtectionSystem,
    val licenseUrl: String,
    val headers: Map<String, String>,
    val withCredentials: Boolean
)
