/*
 * Caches the player state pushed from a cast session and answers duration and time-shift queries
 * from it. The constructor registers onPlayerState, which replaces the cache and posts a
 * PlayerEvent when current time or duration changed. attachListener must supply the player API
 * before getDuration is called, and dispose clears the cache and unregisters.
 */
package app.live.sync

import app.cast2.CastControl
import app.cast2.CastSessionManager2
import app.player.state.PlayerState
import com.bitmovin.player.event.PrivateCastEvent
import eventbus.EventEmitter
import app.playback4.PlayerEnvironment
import app.playback4.PlayerApi

class CastLiveTimeShift(private val castMessagingService: CastControl,
                        private val eventEmitter: EventEmitter,
                        private val configService: PlayerEnvironment) : TimedPlayerState {
    private var playerState: PlayerState? = null

    init {
        (castMessagingService as CastSessionManager2).addListenerForEvent(PrivateCastEvent.PlayerState::class, ::onPlayerState)
    }

    private fun onPlayerState(event: PrivateCastEvent.PlayerState) {
        playerState.let {
            // A null cached state compares as changed against any non-null incoming value, so the
            // first event posts.
            val c = it?.currentTime != event.state.currentTime
            val d = it?.duration != event.state.duration
            val t = c || d
            playerState = event.state
            if (t) {
                eventEmitter.post(PlayerEvent())
            }
        }
    }

    override fun getDuration(): Double {
        val isLive = playbackService.isLive()
        if (isLive) {
            return Double.POSITIVE_INFINITY
        }

        return playerState?.duration ?: -1.0
    }

    override fun getLatency(): Double? {
        return null
    }

    override fun getMaxTimeShift(): Double {
        val state = playerState ?: return 0.0
        var value = state.maxTimeShift
        val playerConfig = configService.playerConfig
        value = if (playerConfig.playbackConfig.isTimeShiftEnabled) value else null
        // A value survives only when time shift is enabled and it is at most
        // minTimeShiftBufferDepth: with a depth of -40, a maxTimeShift of -60 is kept while -20
        // becomes 0.0.
        value = if (value != null && value <= playerConfig.liveConfig.minTimeShiftBufferDepth) value else null
        return value ?: 0.0
    }

    override fun getTimeShift(): Double {
        return playerState?.timeShift ?: 0.0
    }

    override fun getTimeShiftLimit(): Double {
        return 0.0
    }

    override fun dispose() {
        playerState = null
        (castMessagingService as CastSessionManager2).removeListener(::onPlayerState)
    }

    private lateinit var playbackService: PlayerApi
    override fun attachListener(playerApi: PlayerApi) {
        this.playbackService = playerApi
    }
}
