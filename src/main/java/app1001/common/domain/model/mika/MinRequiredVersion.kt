/*
 * Serializable holder of version strings for three platforms, where each absent field decodes to
 * its default.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

@Serializable
data class MinRequiredVersion(
    val android: String = "",
    val androidTV: String = "",
    val iOS: String = "",
)
