package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * The brandings of one platform, as the CMS lists them (a data list and its meta).
 */
@Serializable
data class BrandingResponse(
    val data: List<Branding> = emptyList(),
    val meta: JsonObject? = null,
)
