/*
 * Tracks the playback time reported by a cast session: the constructor subscribes onPlayerState,
 * which overwrites currentTime with each pushed state, and dispose unsubscribes.
 */
package app.live.sync

import app.cast2.CastControl
import app.cast2.CastSessionManager2
import com.bitmovin.player.event.PrivateCastEvent

class CastTimeSource(private val castMessagingService: CastControl) : PlaybackClock {
    /**
     * Stays 0.0 until the first cast state arrives.
     */
    private var currentTime = 0.0

    init {
        (castMessagingService as CastSessionManager2).addListenerForEvent(PrivateCastEvent.PlayerState::class, ::onPlayerState)
    }

    override fun dispose() {
        (castMessagingService as CastSessionManager2).removeListener(::onPlayerState)
    }

    override fun getCurrentTime(): Double {
        return currentTime
    }

    override fun getLiveEdgeTime(): Double {
        return 0.0
    }

    private fun onPlayerState(event: PrivateCastEvent.PlayerState) {
        currentTime = event.state.currentTime
    }
}
