/*
 * Serializable set of store URLs, one per platform; a field missing from the input falls back to
 * its declared default.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

@Serializable
data class StoreUrls(
    val android: String = "",
    val androidTV: String = "",
    val iOS: String = "",
)
