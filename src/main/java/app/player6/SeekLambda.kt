/*
 * Seeks to positionMs in window P0() under the given seek parameters. The player's own G is saved
 * first and restored through f1 afterwards.
 */
package app.player6

import w2.f0_2

internal class SeekLambda(
    private val player: ExoPlayerWrapper,
    private val seekParameters: f0_2,
    private val positionMs: Long,
) : () -> Unit {
    override fun invoke() {
        val exoPlayer = player.player
        exoPlayer.n1()
        val seekParams = exoPlayer.G
        val current = player.player
        current.f1(seekParameters)
        current.G0(current.P0(), positionMs)
        current.f1(seekParams)
    }
}
