/*
 * Holds video settings as a serializable value; every field has a default, so decoding succeeds
 * when any key is absent.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

@Serializable
data class Video(
    val carouselDisplayLimit: Int = 0,
    val cuePointsFallback: String = "",
    val customIntro: CustomIntro = CustomIntro(),
    val episodePageSize: Int = 0,
    val ovpPageSize: Int = 0,
    val player: Player = Player(),
)
