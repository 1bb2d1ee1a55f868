package player.serializers

import kotlinx.serialization.Serializable

/**
 * The license request part of a written DRM config: where the license is fetched and with which
 * headers. Used by [DrmConfigSurrogate] when no clear-key entries are given.
 */
@Serializable
data class ClearKeyConfig(
    val licenseUrl: String?,
    val headers: List<HttpHeader>?,
)
