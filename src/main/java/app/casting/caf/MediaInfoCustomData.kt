/*
 * Serializable record of nullable DRM settings and metadata plus non-null source options, with a
 * fixed serial name.
 */
package app.casting.caf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.casting.data.caf.MediaInfoCustomData")
internal data class MediaInfoCustomData(
    val drm: CafDrmConfig?,
    val metadata: Map<String, String>?,
    val options: CafSourceOptions
)
