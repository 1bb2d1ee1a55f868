/*
 * Serializable url and name pair; either field missing from input decodes as an empty string.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

@Serializable
data class CDN(
    val url: String = "",
    val name: String = "",
)
