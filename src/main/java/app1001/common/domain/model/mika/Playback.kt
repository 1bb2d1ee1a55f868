/*
 * Serializable playback settings in which every property has a default, so kotlinx.serialization
 * can decode input that leaves out any key.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

@Serializable
data class Playback(
    val continueWatching: ContinueWatching = ContinueWatching(),
    val skipIntro: SkipIntro = SkipIntro(),
    val skipNext: SkipNext = SkipNext(),
    val updateInterval: Int = 0
)
