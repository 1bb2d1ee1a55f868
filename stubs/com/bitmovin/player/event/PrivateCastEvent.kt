// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.event

import com.bitmovin.player.api.event.Event

/** State the cast receiver reports. */
data class CastPlayerState(
    val currentTime: Double = 0.0,
    val duration: Double = -1.0,
    val isPlaying: Boolean = false,
    val hasEnded: Boolean = false,
)

/** Cast events kept inside the player. */
open class PrivateCastEvent : Event() {
    class CastStopping : PrivateCastEvent()
    class PlayerState(val state: CastPlayerState) : PrivateCastEvent()
}
