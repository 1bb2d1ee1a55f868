/*
 * Moves a live stream to its configured target latency: it reads the active source's live config
 * through the service, asks the seek helper to seek there, then works with the player clock on the
 * app thread.
 */
package app.playback4

internal class LiveOffsetSyncFunction(
    private val service: LiveOffsetRecoveryService,
) {
    suspend fun run() {
        val translator = service.liveOffsetTranslator
        // Null when no source is active or no target is set; a PlaybackSource without a bundle
        // throws from getLiveConfig instead of giving null.
        val targetLatencySeconds = service.sourceProvider.findActiveSource()
            ?.getLiveConfig()?.targetLatency
        translator.seekTo(targetLatencySeconds)

        val exoPlayer = service.exoPlayer
        exoPlayer.runOnAppThread {
            val clock = exoPlayer.clock
            if (clock.isPlaying) {
                clock.start()
            }
        }
    }
}
