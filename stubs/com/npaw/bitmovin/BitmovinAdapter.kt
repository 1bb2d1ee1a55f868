// Stand-in for com.npaw.bitmovin.BitmovinAdapter (NPAW's adapter for the player SDK), which Maven
// does not serve: turns the player's events into the view's start/join/pause/seek/buffer/stop
// events, as the tree's BitmovinAdAdapter does for ads.
package com.npaw.bitmovin

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.npaw.analytics.video.player.PlayerAdapter

open class BitmovinAdapter(player: Player) : PlayerAdapter<Player>(player) {
    private val onPlay: (PlayerEvent.Play) -> Unit = { fireStart() }
    private val onPlaying: (PlayerEvent.Playing) -> Unit = { fireJoin(); fireResume() }
    private val onPaused: (PlayerEvent.Paused) -> Unit = { firePause() }
    private val onSeeked: (PlayerEvent.Seeked) -> Unit = { fireSeekEnd() }
    private val onStallStarted: (PlayerEvent.StallStarted) -> Unit = { fireBufferBegin() }
    private val onStallEnded: (PlayerEvent.StallEnded) -> Unit = { fireBufferEnd() }
    private val onFinished: (PlayerEvent.PlaybackFinished) -> Unit = { fireStop() }
    private val onError: (PlayerEvent.Error) -> Unit = { fireFatalError(it.code.toString(), it.message) }

    init {
        registerListeners()
    }

    override fun getPlayerName(): String = "Bitmovin"

    override fun getDuration(): Double? = player?.duration

    override fun getPlayhead(): Double? = player?.currentTime

    override fun registerListeners() {
        super.registerListeners()
        player?.on(PlayerEvent.Play::class, onPlay)
        player?.on(PlayerEvent.Playing::class, onPlaying)
        player?.on(PlayerEvent.Paused::class, onPaused)
        player?.on(PlayerEvent.Seeked::class, onSeeked)
        player?.on(PlayerEvent.StallStarted::class, onStallStarted)
        player?.on(PlayerEvent.StallEnded::class, onStallEnded)
        player?.on(PlayerEvent.PlaybackFinished::class, onFinished)
        player?.on(PlayerEvent.Error::class, onError)
    }

    override fun unregisterListeners() {
        player?.off(PlayerEvent.Play::class, onPlay)
        player?.off(PlayerEvent.Playing::class, onPlaying)
        player?.off(PlayerEvent.Paused::class, onPaused)
        player?.off(PlayerEvent.Seeked::class, onSeeked)
        player?.off(PlayerEvent.StallStarted::class, onStallStarted)
        player?.off(PlayerEvent.StallEnded::class, onStallEnded)
        player?.off(PlayerEvent.PlaybackFinished::class, onFinished)
        player?.off(PlayerEvent.Error::class, onError)
        super.unregisterListeners()
    }
}
