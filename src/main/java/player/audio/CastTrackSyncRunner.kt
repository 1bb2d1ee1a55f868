/*
 * Delegates to collectPlaybackState, suspending until the scope is cancelled.
 */
package player.audio

internal class CastTrackSyncRunner(private val manager: CastAudioTrackManager) {
    suspend fun run() {
        manager.collectPlaybackState()
    }
}
