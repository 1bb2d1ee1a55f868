/*
 * Publishes the new period of each position discontinuity to the player store through an analytics
 * listener registered at construction and removed by dispose.
 */
package app.player.tracks

import app.core2.Disposable
import app.playback.PlayerStore
import app.playback4.SourceProvider
import app.player6.ExoPlayerWrapper

/**
 * Forwards active period changes from the native player to the [PlayerStore].
 */
internal class PlayerEventBridge constructor(
    val store: PlayerStore,
    sourceProvider: SourceProvider,
    private val exoPlayer: ExoPlayerWrapper
) : Disposable {
    /**
     * Receives this bridge so the forwarder can reach store.
     */
    private val discontinuityListener = PositionDiscontinuityForwarder(owner = this)

    init {
        exoPlayer.addAnalyticsListener(discontinuityListener)
    }

    override fun dispose() {
        exoPlayer.removeAnalyticsListener(discontinuityListener)
    }
}
