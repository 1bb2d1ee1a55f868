/*
 * Serializable prefetch switches; defaults fill omitted fields, so only episode images start off.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

@Serializable
data class PrefetchConfig(
    val enable: Boolean = true,
    val enableForImages: Boolean = true,
    val fetchSeasonEpisodes: Boolean = true,
    val includeEpisodeImages: Boolean = false,
)
