/*
 * Ad settings; defaults let kotlinx.serialization decode payloads missing any key, with banners
 * off.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

@Serializable
data class Ads(
    val bannerEnabled: Boolean = false,
    val googleImaCustomVast: String = "",
    val googleImaRuleUrl: String = "",
)
